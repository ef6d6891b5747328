// Stand-in for Bukkit.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
  private final Map<String, Object> yml;

  /**
   * No required-field check, unlike Bukkit.
   */
  public PluginDescriptionFile(InputStream in) { this.yml = new Yaml().load(in); }

  public String getName() { return (String)this.yml.get("name"); }
  public String getMain() { return (String)this.yml.get("main"); }
  public String getVersion() { return String.valueOf(this.yml.get("version")); }
  public List<String> getAuthors() { return (List<String>)this.yml.get("authors"); }
}
