// Stand-in for Bukkit.
package org.bukkit;

public enum ChatColor {
  /**
   * Bukkit has more colours.
   */
  DARK_RED('4'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

  private final char code;

  ChatColor(char code) { this.code = code; }

  public String toString() { return "\u00a7" + this.code; }
}
