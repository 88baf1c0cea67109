/** Stand-in for the Minecraft server: the style of a boss bar. */
package org.bukkit.boss;

public enum BarStyle {
	SEGMENTED_20
}
