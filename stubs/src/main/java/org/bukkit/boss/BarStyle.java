package org.bukkit.boss;

/** Stand-in for the Minecraft server: the style of a boss bar. */
public enum BarStyle {
	SEGMENTED_20
}
