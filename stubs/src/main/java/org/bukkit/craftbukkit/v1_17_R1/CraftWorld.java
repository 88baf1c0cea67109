/** Stand-in for the Minecraft server: a world with its server-side handle. */
package org.bukkit.craftbukkit.v1_17_R1;

import net.minecraft.server.level.WorldServer;

import org.bukkit.World;

public class CraftWorld extends World {

	private final WorldServer handle;

	public CraftWorld(String name, double coordinateScale) {
		super(name);
		handle = new WorldServer(coordinateScale);
	}

	public WorldServer getHandle() {
		return handle;
	}
}
