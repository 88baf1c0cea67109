package org.bukkit.boss;

/** Stand-in for the Minecraft server: the flags of a boss bar; none is used. */
public enum BarFlag {
}
