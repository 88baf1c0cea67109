/** Stand-in for the Minecraft server: block data, and the server's block state made of it. */
package org.bukkit.craftbukkit.v1_17_R1.block.data;

import net.minecraft.world.level.block.state.IBlockData;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class CraftBlockData implements BlockData {

	private final Material material;

	public CraftBlockData(Material material) {
		this.material = material;
	}

	public static CraftBlockData fromData(IBlockData state) {
		return (CraftBlockData) state.data.clone();
	}

	@Override
	public Material getMaterial() {
		return material;
	}

	public IBlockData getState() {
		// Builds a new state on each call; the server returns the one state it holds.
		return new IBlockData(clone());
	}

	@Override
	public CraftBlockData clone() {
		try {
			return (CraftBlockData) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
