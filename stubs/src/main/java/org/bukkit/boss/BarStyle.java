// Stand-in for Bukkit.
package org.bukkit.boss;

public enum BarStyle { SOLID }
