// Stand-in for Bukkit.
package org.bukkit.event.player;

public class PlayerJoinEvent extends org.bukkit.event.Event {
  /**
   * Bukkit's isn't cancellable.
   */
  public PlayerJoinEvent(org.bukkit.entity.Player p) { super(p); }
}
