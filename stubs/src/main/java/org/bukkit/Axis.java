package org.bukkit;

/** Stand-in for the Minecraft server: the axes of a block. */
public enum Axis {
	X, Y, Z
}
