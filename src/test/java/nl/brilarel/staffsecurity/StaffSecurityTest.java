/*
 * Tests the plugin end to end through the Bukkit classes on the test class path. start runs once:
 * it deletes the saved config, serves a temp folder holding a three-byte new.jar through
 * PluginsExample as the HTTP proxy, joins a notified watcher, then loads the plugin and registers
 * TheEvent. All tests share that static state, the online players, the config file and the
 * scheduler clock.
 */
package nl.brilarel.staffsecurity;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.*;
import java.util.List;

import example.plugins.PluginsExample;
import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.*;

class StaffSecurityTest
{
  /**
   * Bukkit's update folder plus the file name Updater writes.
   */
  static final File update = new File("plugins/update/StaffSecurity.jar");
  static Path updates;
  static Player watcher;
  static TheBasement tb;
  
  @BeforeAll
  static void start() throws Exception
  {
    // Removed so loading copies the bundled defaults; the licence test expects key "-".
    new File("plugins/StaffSecurity/config.yml").delete();
    updates = Files.createTempDirectory("updates");
    Files.write(updates.resolve("new.jar"), new byte[] { 1, 2, 3 });
    // Every plain-HTTP URL in this JVM, whatever its host, goes to the PluginsExample server on a
    // free port.
    System.setProperty("http.proxyHost", "localhost");
    System.setProperty("http.proxyPort", "" + PluginsExample.start(0, updates).getAddress().getPort());
    // Joined first, so messages sent while the plugin enables reach this player.
    watcher = join("Watcher", "127.0.0.1", false, "staffsecurity.notify");
    tb = (TheBasement)JavaPlugin.load(StaffSecurityTest.class.getClassLoader());
    Bukkit.getPluginManager().registerEvents(new TheEvent(), tb);
  }
  
  /**
   * Online before the join event fires; each call makes a new Player with empty messages and bars.
   */
  static Player join(String name, String ip, boolean op, String... permissions) throws Exception
  {
    Player p = new Player(name, ip, op, permissions);
    Bukkit.getOnlinePlayers().add(p);
    call(new PlayerJoinEvent(p));
    return p;
  }
  
  static Event call(Event e) throws Exception
  {
    Bukkit.getPluginManager().callEvent(e);
    return e;
  }
  
  static YamlConfiguration config()
  {
    return YamlConfiguration.loadConfiguration(new File("plugins/StaffSecurity/config.yml"));
  }
  
  /**
   * Clears the last download and rewrites the update page with the given version and the jar URL,
   * then runs the command; the result is every message the sender got, "[]" for none.
   */
  static String staffsec(String newest, Player p, String... args) throws Exception
  {
    update.delete();
    Files.writeString(updates.resolve("StaffSecurity.html"), newest + "\nhttp://plugins.example/mcplugins/updater/new.jar");
    tb.onCommand(p, new Command("staffsec"), "staffsec", args);
    return p.messages.toString();
  }
  
  @Test
  void startRefusedByLicenceServerDisablesPlugin()
  {
    assertTrue(watcher.messages.toString().contains("License Invalid"));
    assertFalse(watcher.messages.toString().contains("keep thier staff"));
    assertFalse(Bukkit.getPluginManager().isPluginEnabled(tb));
    assertEquals("-", config().getString("license"));
  }
  
  @Test
  void firstJoinStoresStaffIpThenItIsWelcomed() throws Exception
  {
    // Known has staffsecurity.secure, so its IP is stored with a leading slash; Guest has neither
    // that nor op and gets no entry.
    join("Known", "127.0.0.3", false, "staffsecurity.secure");
    join("Guest", "127.0.0.3", false);
    assertEquals(List.of("/127.0.0.3"), config().getStringList("staff.Known"));
    assertFalse(config().contains("staff.Guest"));
    Player p = join("Known", "127.0.0.3", false, "staffsecurity.secure");
    assertTrue(p.messages.get(0).contains("welcome back Known"));
    assertEquals(BarColor.GREEN, p.bars.get(0).color);
    Bukkit.getServer().getScheduler().tick(100);
    assertTrue(p.bars.isEmpty());
  }
  
  @Test
  void unknownIpIsHeldUntilRightCodeElseKicked() throws Exception
  {
    // First joins store .4 for Held and .7 for Freed; the later .6 and .8 joins are unknown and
    // held.
    join("Held", "127.0.0.4", true);
    join("Freed", "127.0.0.7", true);
    join("Freed", "127.0.0.8", true);
    Player freed = join("Freed", "127.0.0.8", true);
    Player p = join("Held", "127.0.0.6", true);
    assertTrue(p.messages.get(0).contains("strange IP"));
    assertEquals(BarColor.YELLOW, p.bars.get(0).color);
    for (Event e : List.of(new PlayerMoveEvent(p), new PlayerCommandPreprocessEvent(p), new BlockBreakEvent(p), new BlockPlaceEvent(p), new PlayerDropItemEvent(p), new PlayerPickupItemEvent(p), new PlayerChatEvent(p, "wrong"))) {
      assertTrue(call(e).isCancelled());
    }
    call(new PlayerChatEvent(freed, config().getString("secretcode")));
    assertFalse(call(new PlayerMoveEvent(freed)).isCancelled());
    assertEquals(List.of("/127.0.0.7", "/127.0.0.8"), config().getStringList("staff.Freed"));
    // Held never gave the code, so 600 ticks on it must be kicked and the watcher warned.
    Bukkit.getServer().getScheduler().tick(600);
    assertFalse(Bukkit.getOnlinePlayers().contains(p));
    assertTrue(Bukkit.getOnlinePlayers().contains(freed) && freed.bars.isEmpty());
    assertTrue(watcher.messages.toString().contains("Held MAY BE COMPRIMISED"));
  }
  
  @Test
  void staffsecShowsVersionAndNewVersion() throws Exception
  {
    String messages = staffsec("2.0", new Player("Admin", "::1", false));
    assertTrue(messages.contains(tb.getDescription().getVersion()) && messages.contains("An new version"));
    tb.onCommand(Bukkit.getConsoleSender(), new Command("staffsec"), "staffsec", new String[0]);
  }
  
  @Test
  void updateDownloadsOnlyWithPermissionAndNewVersion() throws Exception
  {
    // No op or staffsecurity.update: nothing said or saved; op at the current version: told so;
    // permission with a newer version: downloads new.jar.
    assertEquals("[]", staffsec("2.0", new Player("Admin", "::1", false), "update"));
    assertFalse(update.exists());
    assertTrue(staffsec(tb.getDescription().getVersion(), new Player("Admin", "::1", true), "update").contains("You already have the newest version"));
    assertTrue(staffsec("2.0", new Player("Admin", "::1", false, "staffsecurity.update"), "update").contains("Update done"));
    assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(update.toPath()));
  }
}
