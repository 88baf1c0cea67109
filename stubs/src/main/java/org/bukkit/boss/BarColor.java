package org.bukkit.boss;

/** Stand-in for the Minecraft server: the colour of a boss bar. */
public enum BarColor {
	BLUE
}
