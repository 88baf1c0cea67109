/** Stand-in for the Minecraft server: a player with its server-side handle. */
package org.bukkit.craftbukkit.v1_17_R1.entity;

import java.util.UUID;

import net.minecraft.server.level.EntityPlayer;

import org.bukkit.entity.Player;

public class CraftPlayer extends Player {

	private final EntityPlayer handle = new EntityPlayer(this);

	public CraftPlayer(String name, UUID id) {
		super(name, id);
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
