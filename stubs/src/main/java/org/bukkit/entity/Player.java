// Stand-in for Bukkit.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
  public final List<String> messages = new ArrayList<>();
  public final List<BossBar> bars = new ArrayList<>();
  private final String name, ip;
  private final boolean op;
  private final List<String> permissions;

  public Player(String name, String ip, boolean op, String... permissions) {
    this.name = name;
    this.ip = ip;
    this.op = op;
    this.permissions = List.of(permissions);
  }

  public String getName() { return this.name; }
  /**
   * Port fixed at 25565.
   */
  public InetSocketAddress getAddress() { return new InetSocketAddress(this.ip, 25565); }
  public boolean isOp() { return this.op; }
  /**
   * Ignores op status; in Bukkit ops also hold permissions that default to op.
   */
  public boolean hasPermission(String permission) { return this.permissions.contains(permission); }

  public void sendMessage(String msg) {
    this.messages.add(msg);
    System.out.println("[" + this.name + "] " + msg);
  }

  public void kickPlayer(String reason) {
    Bukkit.getOnlinePlayers().remove(this);
    System.out.println(this.name + " kicked: " + reason);
  }
}
