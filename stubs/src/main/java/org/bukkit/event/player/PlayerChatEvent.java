// Stand-in for Bukkit.
package org.bukkit.event.player;

public class PlayerChatEvent extends org.bukkit.event.Event {
  /**
   * No setMessage, unlike Bukkit.
   */
  private final String message;

  public PlayerChatEvent(org.bukkit.entity.Player p, String message) {
    super(p);
    this.message = message;
  }

  public String getMessage() { return this.message; }
}
