/** Stand-in for the Minecraft server: one position of a world; equal when world and position are. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {

	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return world.getBlockData(this).getMaterial();
	}

	/**
	 * No physics run and no neighbour is updated, unlike Bukkit's setType.
	 */
	public void setType(Material type) {
		world.setBlockData(this, type.createBlockData());
	}

	public BlockData getBlockData() {
		return world.getBlockData(this).clone();
	}

	public void setBlockData(BlockData data) {
		world.setBlockData(this, data.clone());
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public World getWorld() {
		return world;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Block && ((Block) o).x == x && ((Block) o).y == y && ((Block) o).z == z && ((Block) o).world.equals(world);
	}

	@Override
	public int hashCode() {
		return (x * 31 + y) * 31 + z;
	}
}
