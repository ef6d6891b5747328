// Stand-in for Bukkit.
package org.bukkit.event.player;

public class PlayerCommandPreprocessEvent extends org.bukkit.event.Event {
  /**
   * No command text.
   */
  public PlayerCommandPreprocessEvent(org.bukkit.entity.Player p) { super(p); }
}
