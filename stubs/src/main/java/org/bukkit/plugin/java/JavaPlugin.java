// Stand-in for Bukkit.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.*;

import org.bukkit.*;
import org.bukkit.plugin.*;

public class JavaPlugin {
  private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<>();
  private PluginDescriptionFile description;

  public static JavaPlugin load(ClassLoader loader) throws Exception {
    PluginDescriptionFile pdf = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
    JavaPlugin plugin = (JavaPlugin)loader.loadClass(pdf.getMain()).getConstructor().newInstance();
    plugin.description = pdf;
    plugins.put(plugin.getClass(), plugin);
    Bukkit.getPluginManager().enablePlugin(plugin);
    return plugin;
  }

  /**
   * Gives null for an unloaded class; Bukkit throws.
   */
  public static <T extends JavaPlugin> T getPlugin(Class<T> type) { return type.cast(plugins.get(type)); }

  public void onEnable() {}
  public PluginDescriptionFile getDescription() { return this.description; }
  /**
   * Bukkit returns a PluginLoader, not the manager.
   */
  public PluginManager getPluginLoader() { return Bukkit.getPluginManager(); }
  public Bukkit.Server getServer() { return Bukkit.getServer(); }
  public File getDataFolder() { return new File("plugins", this.description.getName()); }
}
