// Stand-in for Bukkit.
package org.bukkit.event.player;

public class PlayerPickupItemEvent extends org.bukkit.event.Event {
  /**
   * No picked-up item.
   */
  public PlayerPickupItemEvent(org.bukkit.entity.Player p) { super(p); }
}
