// Stand-in for Bukkit.
package org.bukkit.command;

public interface CommandSender {
  void sendMessage(String msg);
  /**
   * Always grants here.
   */
  default boolean hasPermission(String permission) { return true; }
  default boolean isOp() { return true; }
}
