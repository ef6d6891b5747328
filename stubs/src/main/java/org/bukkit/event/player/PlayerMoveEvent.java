// Stand-in for Bukkit.
package org.bukkit.event.player;

public class PlayerMoveEvent extends org.bukkit.event.Event {
  /**
   * No from/to locations.
   */
  public PlayerMoveEvent(org.bukkit.entity.Player p) { super(p); }
}
