// Stand-in for Bukkit. Tasks run when tick() advances the clock.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
  private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
  private long now;

  /**
   * Rescheduling the same task replaces it; Bukkit would run both.
   */
  public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) { this.tasks.put(task, this.now + delay); }

  public void tick(long ticks) {
    for (long end = this.now + ticks; this.now < end;) {
      this.now++;
      for (Runnable task : new ArrayList<>(this.tasks.keySet())) {
        if (this.tasks.get(task) <= this.now) {
          this.tasks.remove(task);
          task.run();
        }
      }
    }
  }
}
