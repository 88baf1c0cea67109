package net.minecraft.world.level.block.state;

import org.bukkit.block.data.BlockData;

/** Stand-in for the Minecraft server: the server's block state, made of the API's block data. */
public class IBlockData {

	public final BlockData data;

	public IBlockData(BlockData data) {
		this.data = data;
	}
}
