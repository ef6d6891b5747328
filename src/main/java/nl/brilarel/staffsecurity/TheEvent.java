/*
 * Ties staff accounts to known IP addresses, stored in the config under staff.<name> as a list of
 * address strings. A staff member's first join records the address. A join from a listed address
 * gets a short greeting bar. A join from an unlisted address puts the name in the static
 * unverified list, shows a warning bar and schedules a kick. Typing the configured secret code in
 * chat before the kick clears the name and adds the address. While a name is listed, moves,
 * commands, block changes, drops and pickups are cancelled.
 */
package nl.brilarel.staffsecurity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class TheEvent
  implements Listener
{
  // Names of staff players that joined from an unknown IP and still have to enter the secret code
  public static List<String> unverified = new ArrayList();
  /**
   * Resolved once when the class is loaded, which happens when onEnable constructs the listener.
   */
  public static TheBasement tb = TheBasement.getPlugin(TheBasement.class);
  private ConfigManager cm = tb.getConfigManager();
  /**
   * Maps a player name to the warning bar shown while their code is pending; onChat removes and
   * hides it on success.
   */
  private Map<String, BossBar> bars = new HashMap();
  
  /**
   * Sends msg with the plugin tag to every online player holding staffsecurity.notify.
   */
  public void staffbroadcast(String msg)
  {
    for (Player p : Bukkit.getOnlinePlayers()) {
      if (p.hasPermission("staffsecurity.notify")) {
        p.sendMessage(ChatColor.DARK_GREEN + "[" + ChatColor.DARK_RED + "StaffSecurity" + ChatColor.DARK_GREEN + "] " + ChatColor.WHITE + msg);
      }
    }
  }
  
  @EventHandler
  public void onJoin(PlayerJoinEvent e)
  {
    Player p = e.getPlayer();
    // Only players with staffsecurity.secure or operator status are tracked; every handler below
    // uses this same gate.
    if ((!p.hasPermission("staffsecurity.secure")) && (!p.isOp())) {
      return;
    }
    // On a first join the current address becomes the only trusted entry, with no code prompt.
    if (!this.cm.getConfig().contains("staff." + p.getName()))
    {
      List<String> templist = new ArrayList();
      // The string form of InetAddress is what gets stored and compared, so list entries must
      // match that form exactly.
      templist.add(p.getAddress().getAddress().toString());
      this.cm.getConfig().set("staff." + p.getName(), templist);
      this.cm.save();
    }
    else
    {
      List<String> templist = new ArrayList();
      for (String s : this.cm.getConfig().getStringList("staff." + p.getName())) {
        templist.add(s);
      }
      if (!templist.contains(p.getAddress().getAddress().toString()))
      {
        // Keeps the name from being listed twice if the player rejoins before an earlier prompt is
        // resolved.
        if (!unverified.contains(p.getName())) {
          unverified.add(p.getName());
        }
        p.sendMessage(ChatColor.RED + "[WARNING]" + ChatColor.DARK_RED + " You have logged in with a strange IP, please enter the security code");
        
        BossBar bar = Bukkit.createBossBar(ChatColor.RED + "ENTER SECRET CODE NOW!", BarColor.YELLOW, BarStyle.SOLID);
        bar.addPlayer(p);
        this.bars.put(p.getName(), bar);
        // Kick the player if the code has not been entered within 30 seconds
        new BukkitRunnable()
        {
          public void run()
          {
            // If onChat already accepted the code, the name is gone and the task ends without a
            // kick.
            if (!unverified.contains(p.getName())) {
              return;
            }
            unverified.remove(p.getName());
            staffbroadcast("WATCH OUT! Account: " + p.getName() + " MAY BE COMPRIMISED!");
            p.kickPlayer(ChatColor.YELLOW + "StaffSecurity" + "\n" + ChatColor.RED + "Security code incorrect or entered to late!");
          }
        }
        .runTaskLater(tb, 600L);
        
        return;
      }
      p.sendMessage(ChatColor.GREEN + "Your IP has been recognized, welcome back " + p.getName());
      
      BossBar bar = Bukkit.createBossBar(ChatColor.RED + "Ip recognized :-)  Welcome Back " + p.getName(), BarColor.GREEN, BarStyle.SOLID);
      bar.addPlayer(p);
      // 100 ticks is about 5 seconds at the normal 20 ticks per second; after that the greeting
      // bar is hidden.
      tb.getServer().getScheduler().scheduleSyncDelayedTask(tb, new Runnable()
      {
        public void run()
        {
          bar.removeAll();
        }
      }, 100L);
    }
  }
  
  @EventHandler
  public void onChat(PlayerChatEvent e)
  {
    Player p = e.getPlayer();
    if ((!p.hasPermission("staffsecurity.secure")) && (!p.isOp())) {
      return;
    }
    if (!unverified.contains(p.getName())) {
      return;
    }
    // Cancelled before the comparison, so neither a correct nor a wrong code shows in chat; a
    // wrong code leaves the name listed and the pending kick in place.
    e.setCancelled(true);
    // Compared with equals, so the match against the secretcode config value is exact and case
    // sensitive.
    if (e.getMessage().equals(this.cm.getConfig().getString("secretcode")))
    {
      unverified.remove(p.getName());
      p.sendMessage(ChatColor.GREEN + "Your IP has been aproved :)");
      
      // Relies on onJoin having stored a bar under this name when it added the name to unverified.
      this.bars.remove(p.getName()).removeAll();
      BossBar bar = Bukkit.createBossBar(ChatColor.RED + "IP Added to your account. Welcome back " + p.getName(), BarColor.GREEN, BarStyle.SOLID);
      bar.addPlayer(p);
      tb.getServer().getScheduler().scheduleSyncDelayedTask(tb, new Runnable()
      {
        public void run()
        {
          bar.removeAll();
        }
      }, 100L);
      List<String> templist = new ArrayList();
      for (String s : this.cm.getConfig().getStringList("staff." + p.getName())) {
        templist.add(s);
      }
      // The current address is appended, so the next join from it takes the recognised branch.
      templist.add(p.getAddress().getAddress().toString());
      this.cm.getConfig().set("staff." + p.getName(), templist);
      this.cm.save();
      this.cm.reloadConfig();
      
      e.setCancelled(true);
      return;
    }
  }
  
  @EventHandler
  public void onMove(PlayerMoveEvent e)
  {
    Player p = e.getPlayer();
    if ((!p.hasPermission("staffsecurity.secure")) && (!p.isOp())) {
      return;
    }
    if (!unverified.contains(p.getName())) {
      return;
    }
    // Cancelling moves keeps the unverified player in place until the code is accepted or the kick
    // runs.
    e.setCancelled(true);
  }
  
  /**
   * HIGHEST priority runs after lower priorities, so a lower-priority handler cannot undo this
   * cancellation.
   */
  @EventHandler(priority=EventPriority.HIGHEST)
  public void onCommand(PlayerCommandPreprocessEvent e)
  {
    Player p = e.getPlayer();
    if ((!p.hasPermission("staffsecurity.secure")) && (!p.isOp())) {
      return;
    }
    if (!unverified.contains(p.getName())) {
      return;
    }
    // Blocks every command, so the code can only be given as plain chat.
    e.setCancelled(true);
  }
  
  /**
   * This and the handlers after it use the same gate and cancel block, drop and pickup actions
   * while the name is listed.
   */
  @EventHandler
  public void onBlockBreak(BlockBreakEvent e)
  {
    Player p = e.getPlayer();
    if ((!p.hasPermission("staffsecurity.secure")) && (!p.isOp())) {
      return;
    }
    if (!unverified.contains(p.getName())) {
      return;
    }
    e.setCancelled(true);
  }
  
  @EventHandler
  public void onBlockPlace(BlockPlaceEvent e)
  {
    Player p = e.getPlayer();
    if ((!p.hasPermission("staffsecurity.secure")) && (!p.isOp())) {
      return;
    }
    if (!unverified.contains(p.getName())) {
      return;
    }
    e.setCancelled(true);
  }
  
  @EventHandler
  public void onDrop(PlayerDropItemEvent e)
  {
    Player p = e.getPlayer();
    if ((!p.hasPermission("staffsecurity.secure")) && (!p.isOp())) {
      return;
    }
    if (!unverified.contains(p.getName())) {
      return;
    }
    e.setCancelled(true);
  }
  
  @EventHandler
  public void onPickup(PlayerPickupItemEvent e)
  {
    Player p = e.getPlayer();
    if ((!p.hasPermission("staffsecurity.secure")) && (!p.isOp())) {
      return;
    }
    if (!unverified.contains(p.getName())) {
      return;
    }
    e.setCancelled(true);
  }
}
