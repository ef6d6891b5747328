// Stand-in for Bukkit. Paths are kept as flat keys.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
  private final Map<String, Object> values = new LinkedHashMap<>();

  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    try (Reader in = new FileReader(file)) {
      // An empty file loads null and putAll throws here; Bukkit gives an empty config.
      config.values.putAll(new Yaml().<Map<String, Object>>load(in));
    } catch (IOException e) {
      System.out.println(e);
    }
    return config;
  }

  public boolean contains(String path) { return this.values.containsKey(path); }
  public String getString(String path) { return contains(path) ? String.valueOf(this.values.get(path)) : null; }
  public List<String> getStringList(String path) { return (List<String>)this.values.getOrDefault(path, List.of()); }
  public void set(String path, Object value) { this.values.put(path, value); }

  public void save(File file) throws IOException {
    try (Writer out = new FileWriter(file)) {
      new Yaml().dump(this.values, out);
    }
  }
}
