// Stand-in for Bukkit.
package org.bukkit.boss;

import java.util.*;

import org.bukkit.entity.Player;

public class BossBar {
  /**
   * Fixed here; Bukkit bars can change colour.
   */
  public final BarColor color;
  private final List<Player> players = new ArrayList<>();

  public BossBar(BarColor color) { this.color = color; }

  public void addPlayer(Player p) {
    this.players.add(p);
    p.bars.add(this);
  }

  public void removeAll() {
    this.players.forEach(p -> p.bars.remove(this));
    this.players.clear();
  }
}
