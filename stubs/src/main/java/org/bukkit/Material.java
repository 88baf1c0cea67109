/** Stand-in for the Minecraft server: a few materials, each a solid block or not. */
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_17_R1.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_17_R1.block.impl.CraftPortal;

/**
 * Only ten of Bukkit's materials; any other name gives null from matchMaterial.
 */
public enum Material {
	AIR(false), STONE(true), DIRT(true), NETHERRACK(true), OBSIDIAN(true), GLOWSTONE(true), NETHER_PORTAL(false), FIRE(false), PLAYER_HEAD(false), DIAMOND(false);

	private final boolean solid;

	Material(boolean solid) {
		this.solid = solid;
	}

	public static Material matchMaterial(String name) {
		try {
			return valueOf(name.toUpperCase().replace("MINECRAFT:", "").replace(' ', '_'));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public boolean isAir() {
		return this == AIR;
	}

	public boolean isSolid() {
		return solid;
	}

	public BlockData createBlockData() {
		return this == NETHER_PORTAL ? new CraftPortal() : new CraftBlockData(this);
	}
}
