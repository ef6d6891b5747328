// Stand-in for Bukkit: the host.
package org.bukkit;

import java.io.File;
import java.net.*;
import java.util.*;

import org.bukkit.boss.*;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {
  private static final Server server = new Server();
  private static final List<Player> players = new ArrayList<>();
  private static final CommandSender console = msg -> System.out.println("[Console] " + msg);

  public static Server getServer() { return server; }
  public static PluginManager getPluginManager() { return server.getPluginManager(); }
  /**
   * A mutable list the tests add players to directly; real Bukkit returns a read-only collection.
   */
  public static List<Player> getOnlinePlayers() { return players; }
  public static CommandSender getConsoleSender() { return console; }
  public static File getUpdateFolderFile() { return new File("plugins/update"); }
  /**
   * Title and style are ignored here; real Bukkit bars keep both.
   */
  public static BossBar createBossBar(String title, BarColor color, BarStyle style) { return new BossBar(color); }

  public static void broadcastMessage(String msg) {
    console.sendMessage(msg);
    players.forEach(p -> p.sendMessage(msg));
  }

  public static void main(String[] args) throws Exception {
    for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
      JavaPlugin.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }));
    }
  }

  public static class Server {
    private final PluginManager pm = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public PluginManager getPluginManager() { return this.pm; }
    public BukkitScheduler getScheduler() { return this.scheduler; }
    public String getServerId() { return "unnamed"; }
    public int getPort() { return 25565; }
    public String getIp() { return ""; }
  }
}
