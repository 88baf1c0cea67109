/** Stand-in for the Minecraft server: the server's block state, made of the API's block data. */
package net.minecraft.world.level.block.state;

import org.bukkit.block.data.BlockData;

public class IBlockData {

	public final BlockData data;

	public IBlockData(BlockData data) {
		this.data = data;
	}
}
