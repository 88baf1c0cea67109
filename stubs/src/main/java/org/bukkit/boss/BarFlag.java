/** Stand-in for the Minecraft server: the flags of a boss bar; none is used. */
package org.bukkit.boss;

public enum BarFlag {
}
