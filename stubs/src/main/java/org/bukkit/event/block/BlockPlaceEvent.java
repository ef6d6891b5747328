// Stand-in for Bukkit.
package org.bukkit.event.block;

public class BlockPlaceEvent extends org.bukkit.event.Event {
  /**
   * No block here.
   */
  public BlockPlaceEvent(org.bukkit.entity.Player p) { super(p); }
}
