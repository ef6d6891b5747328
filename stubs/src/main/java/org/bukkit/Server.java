// Stand-in for Bukkit.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
  private final PluginManager pm = new PluginManager();
  private final BukkitScheduler scheduler = new BukkitScheduler();

  public PluginManager getPluginManager() { return this.pm; }
  public BukkitScheduler getScheduler() { return this.scheduler; }
  public String getServerId() { return "unnamed"; }
  public int getPort() { return 25565; }
  public String getIp() { return ""; }
}
