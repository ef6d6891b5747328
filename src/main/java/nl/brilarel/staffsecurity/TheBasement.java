/*
 * Acts as the plugin's entry point: on enable it checks the plugin descriptor, loads the config,
 * and gets a license key when none is stored. It then checks that key through FireLicentie. If the
 * key is accepted it registers the TheEvent listener; if not, it broadcasts a notice and disables
 * itself. The staffsec command shows plugin info and whether an update is available, and its
 * update subcommand installs the update through Updater. The config manager must exist before the
 * listener is built, which is why registration comes last.
 */
package nl.brilarel.staffsecurity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class TheBasement
  extends JavaPlugin
{
  /**
   * Set in onEnable before the listener is built; TheEvent copies it through getConfigManager when
   * it is constructed, so it has to be assigned by then.
   */
  private ConfigManager cm;
  
  public void onEnable()
  {
    PluginManager pm = Bukkit.getPluginManager();
    PluginDescriptionFile pdf = getDescription();
    String downloadurl = "downloadyr";
    // The authors list from the descriptor must contain the expected entry; otherwise disabling is
    // requested through both the plugin loader and the plugin manager.
    if (!pdf.getAuthors().contains("plugindev"))
    {
      Bukkit.broadcastMessage(ChatColor.RED + "This server has editted the plugin.yml off staffsecurity and has broken the TOS. Plugin was blocked, please use an official build from: " + downloadurl);
      Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "You have fucked with the plugin.yml, this is forbidden by the TOS, your plugin is now blocked. Contact an developer to reset your access to the plugin");
      getPluginLoader().disablePlugin(this);
      Bukkit.getServer().getPluginManager().disablePlugin(this);
    }
    // Same handling as the check above, but keyed on a substring match of the descriptor name
    // rather than an exact match.
    if (!pdf.getName().contains("StaffSecurity"))
    {
      Bukkit.broadcastMessage(ChatColor.RED + "This server has editted the plugin.yml off staffsecurity and has broken the TOS. Plugin was blocked, please use an official build from: " + downloadurl);
      Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "You have fucked with the plugin.yml, this is forbidden by the TOS, your plugin is now blocked. Contact an developer to reset your access to the plugin");
      getPluginLoader().disablePlugin(this);
      Bukkit.getServer().getPluginManager().disablePlugin(this);
    }
    this.cm = new ConfigManager(this);
    this.cm.LoadDefaults();
    String licentie = this.cm.getConfig().getString("license");
    // "-" means no license key has been fetched yet
    if (licentie.equals("-")) {
      Bukkit.broadcastMessage(ChatColor.YELLOW + "Getting license key from official server....");
      // Server id, port and bind IP identify this server to the license endpoint as query
      // parameters.
      String serverid = Bukkit.getServer().getServerId();
      int serverport = Bukkit.getServer().getPort();
      String bukkitip = Bukkit.getServer().getIp();
      try
      {
        URL url = new URL("http://plugins.example/mcplugins/createlicense.php?serverport=" + serverport + "&serverid=" + serverid + "&bukkitip=" + bukkitip);
        URLConnection connection = url.openConnection();
        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        // Only the first response line is used, with spaces stripped before saving. If the
        // response has no line, readLine yields null, the replace call throws, and the catch
        // leaves the stored value at "-", so the next enable fetches again.
        String text = in.readLine();
        String licfinal = text.replace(" ", "");
        this.cm.getConfig().set("license", licfinal);
        this.cm.save();
        in.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // When register() reports false, the notice is broadcast, the plugin is disabled and the
    // method returns before the listener is registered.
    if (!new FireLicentie(this.cm.getConfig().getString("license"), "http://plugins.example/mcplugins/verify.php", this).setConsoleLog(FireLicentie.LogType.NORMAL).register())
    {
      Bukkit.broadcastMessage(ChatColor.RED + "License Invalid");
      Bukkit.broadcastMessage(ChatColor.RED + "-------[StaffSecurity]------");
      Bukkit.broadcastMessage(ChatColor.RED + "This server uses an illegal version");
      Bukkit.broadcastMessage(ChatColor.RED + "off the StaffSecurity Plugin");
      Bukkit.broadcastMessage(ChatColor.RED + "this plugin is made with <3 by Acme Studio (plugindev)");
      Bukkit.broadcastMessage(ChatColor.RED + "--------------------------");
      Bukkit.getServer().getPluginManager().disablePlugin(this);
      return;
    }
    // This second check only decides whether the startup message is shown; the listener below is
    // registered whenever the first check passed.
    if (new FireLicentie(this.cm.getConfig().getString("license"), "http://plugins.example/mcplugins/verify.php", this).setConsoleLog(FireLicentie.LogType.NORMAL).register()) {
      Bukkit.broadcastMessage(ChatColor.GREEN + "StaffSecurity Valid, plugin is starting...");
    }
    // Registered only after cm is set, because TheEvent reads the config manager in its field
    // initializer.
    pm.registerEvents(new TheEvent(), this);
    Bukkit.broadcastMessage(ChatColor.GREEN + "This server uses " + ChatColor.YELLOW + "StaffSecurity " + ChatColor.GREEN + "to keep thier staff accounts secure :-)");
  }
  
  public ConfigManager getConfigManager()
  {
    return this.cm;
  }
  
  /**
   * Every branch returns false, which Bukkit answers with the command's usage text from the
   * descriptor.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    if (cmd.getName().equalsIgnoreCase("staffsec"))
    {
      CommandSender p = sender;
      // Any argument count other than one, including none, shows the info text and an update
      // notice; with exactly one argument only "update" is handled and anything else sends
      // nothing.
      if (args.length != 1)
      {
        p.sendMessage(ChatColor.GOLD + "StaffSecurity is an plugin created by plugindev to protect your staff from being hacked and your server being grieved.");
        p.sendMessage(ChatColor.GOLD + "\ufffd Recreating, selling or edditing not allowed");
        PluginDescriptionFile pdf = getDescription();
        p.sendMessage(ChatColor.GREEN + "U are using version  " + ChatColor.GRAY + pdf.getVersion() + ChatColor.GREEN + " off the StaffSecurity Plugin");
        p.sendMessage(ChatColor.RED + "Use /staffsec update to update the plugin to the newest version!");
        // Update availability is only reported here; installing it needs the update subcommand
        // below.
        Updater spu = new Updater(this, "http://plugins.example/mcplugins/updater/StaffSecurity.html");
        
        spu.enableOut();
        if (spu.needsUpdate()) {
          p.sendMessage(ChatColor.GREEN + "An new version off " + ChatColor.YELLOW + "StaffSecurity" + ChatColor.GREEN + " is ready to download!");
        }
        return false;
      }
      if (args[0].equalsIgnoreCase("update")) {
        // Either the update permission or operator status allows installing; otherwise the
        // subcommand sends nothing.
        if ((p.hasPermission("staffsecurity.update")) || (p.isOp()))
        {
          Updater spu = new Updater(this, "http://plugins.example/mcplugins/updater/StaffSecurity.html");
          spu.enableOut();
          if (spu.needsUpdate())
          {
            spu.update();
            p.sendMessage(ChatColor.GREEN + "Update done, to use the newest update please restart your server!");
          }
          else
          {
            p.sendMessage(ChatColor.RED + "You already have the newest version off " + ChatColor.DARK_RED + "StaffSecurity");
          }
        }
      }
    }
    return false;
  }
}
