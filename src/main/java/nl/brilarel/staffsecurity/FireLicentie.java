/*
 * Checks a licence key over HTTP: register adds the URL-encoded key to the verify URL as the
 * license parameter and treats any exception as a refusal. setConsoleLog returns this so it can be
 * chained before register, and any non-null log type makes register print the outcome to the
 * console.
 */
package nl.brilarel.staffsecurity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.bukkit.Bukkit;

public class FireLicentie
{
  public enum LogType { NORMAL }
  
  private final String licentie;
  private final String verifyurl;
  private LogType logtype;
  
  public FireLicentie(String licentie, String verifyurl, TheBasement tb)
  {
    this.licentie = licentie;
    this.verifyurl = verifyurl;
  }
  
  public FireLicentie setConsoleLog(LogType logtype)
  {
    this.logtype = logtype;
    return this;
  }
  
  // Valid only when the licence server answers 200 with "valid" for this key
  public boolean register()
  {
    boolean valid = false;
    try
    {
      HttpURLConnection connection = (HttpURLConnection)new URL(this.verifyurl + "?license=" + URLEncoder.encode(this.licentie, "UTF-8")).openConnection();
      // The && skips reading the body on a non-200 reply, and only the first line of the body is
      // compared.
      valid = (connection.getResponseCode() == 200) && ("valid".equals(new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine()));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (this.logtype != null) {
      Bukkit.getConsoleSender().sendMessage("[StaffSecurity] License " + (valid ? "valid" : "refused"));
    }
    return valid;
  }
}
