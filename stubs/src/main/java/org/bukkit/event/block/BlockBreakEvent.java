// Stand-in for Bukkit.
package org.bukkit.event.block;

public class BlockBreakEvent extends org.bukkit.event.Event {
  /**
   * No block here.
   */
  public BlockBreakEvent(org.bukkit.entity.Player p) { super(p); }
}
