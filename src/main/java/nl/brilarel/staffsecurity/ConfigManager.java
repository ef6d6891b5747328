/*
 * Keeps the plugin's config.yml in its data folder: LoadDefaults copies the bundled /config.yml
 * there if no file exists and then loads it; getConfig serves that loaded copy and save writes it
 * back, so getConfig gives null until LoadDefaults or reloadConfig has run.
 */
package nl.brilarel.staffsecurity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager
{
  private final File file;
  private YamlConfiguration config;
  
  public ConfigManager(TheBasement tb)
  {
    this.file = new File(tb.getDataFolder(), "config.yml");
  }
  
  public void LoadDefaults()
  {
    if (!this.file.exists()) {
      try (InputStream in = ConfigManager.class.getResourceAsStream("/config.yml"))
      {
        this.file.getParentFile().mkdirs();
        Files.copy(in, this.file.toPath());
      }
      catch (Exception e)
      {
        // A failed copy is only printed, and reloadConfig below still runs on whatever file
        // exists.
        e.printStackTrace();
      }
    }
    reloadConfig();
  }
  
  public YamlConfiguration getConfig()
  {
    return this.config;
  }
  
  public void save()
  {
    try
    {
      this.config.save(this.file);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void reloadConfig()
  {
    this.config = YamlConfiguration.loadConfiguration(this.file);
  }
}
