/*
 * Self-update in two steps: needsUpdate reads a page whose first line is the newest version and
 * second the jar URL, keeps that URL and reports whether the version differs from the plugin's
 * own; update then downloads the kept URL as StaffSecurity.jar into the update folder. update
 * relies on jarurl from an earlier successful needsUpdate. Errors are only logged, and log prints
 * only after enableOut.
 */
package nl.brilarel.staffsecurity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;

public class Updater
{
  private final TheBasement tb;
  private final String pageurl;
  private boolean out;
  private String jarurl;
  
  public Updater(TheBasement tb, String pageurl)
  {
    this.tb = tb;
    this.pageurl = pageurl;
  }
  
  public void enableOut()
  {
    this.out = true;
  }
  
  public boolean needsUpdate()
  {
    try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(this.pageurl).openStream())))
    {
      String version = in.readLine().trim();
      this.jarurl = in.readLine().trim();
      log("Newest version: " + version);
      // Any difference counts, so an older version on the page also returns true.
      return !version.equals(this.tb.getDescription().getVersion());
    }
    catch (Exception e)
    {
      log(e.toString());
      return false;
    }
  }
  
  public void update()
  {
    File folder = Bukkit.getUpdateFolderFile();
    folder.mkdirs();
    try (InputStream in = new URL(this.jarurl).openStream())
    {
      Files.copy(in, new File(folder, "StaffSecurity.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
      log("Downloaded " + this.jarurl);
    }
    catch (Exception e)
    {
      log(e.toString());
    }
  }
  
  private void log(String msg)
  {
    if (this.out) {
      Bukkit.getConsoleSender().sendMessage("[StaffSecurity] " + msg);
    }
  }
}
