/** Stand-in for the Minecraft server: the axes of a block. */
package org.bukkit;

public enum Axis {
	X, Y, Z
}
