// Stand-in for Bukkit.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
  private final List<Listener> listeners = new ArrayList<>();
  private final Set<JavaPlugin> enabled = new HashSet<>();

  public void registerEvents(Listener listener, JavaPlugin plugin) { this.listeners.add(listener); }
  public boolean isPluginEnabled(JavaPlugin plugin) { return this.enabled.contains(plugin); }

  public void enablePlugin(JavaPlugin plugin) {
    this.enabled.add(plugin);
    plugin.onEnable();
  }

  /**
   * Does not call onDisable or unregister listeners, as Bukkit does.
   */
  public void disablePlugin(JavaPlugin plugin) {
    if (this.enabled.remove(plugin)) {
      System.out.println("Disabled " + plugin.getDescription().getName());
    }
  }

  public void callEvent(Event event) throws ReflectiveOperationException {
    for (Listener listener : this.listeners) {
      for (Method m : listener.getClass().getMethods()) {
        // Ignores priority, which orders handlers in Bukkit.
        if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
          m.invoke(listener, event);
        }
      }
    }
  }
}
