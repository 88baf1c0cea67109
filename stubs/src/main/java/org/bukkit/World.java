/** Stand-in for the Minecraft server: a world that holds blocks; every block not set is air. */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {

	private static final BlockData AIR = Material.AIR.createBlockData();

	private final String name;
	private final Map<Block, BlockData> blocks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public BlockData getBlockData(Block block) {
		return blocks.getOrDefault(block, AIR);
	}

	public void setBlockData(Block block, BlockData data) {
		if (data.getMaterial().isAir()) {
			blocks.remove(block);
		} else {
			blocks.put(block, data);
		}
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (equals(p.getWorld())) players.add(p);
		}
		return players;
	}

	public int getMinHeight() {
		return 0;
	}

	public int getMaxHeight() {
		return 256;
	}

	/** On top of the highest solid block at 0, 0, or at y 64 where the column is empty. */
	public Location getSpawnLocation() {
		// Bukkit returns the world's stored spawn point; this stub works one out from the column
		// at 0, 0.
		int y = getMaxHeight() - 1;
		while (y > getMinHeight() && !getBlockAt(0, y, 0).getType().isSolid()) y--;
		return new Location(this, 0.5, y == getMinHeight() ? 64 : y + 1, 0.5);
	}

	public void dropItemNaturally(Location location, ItemStack item) {
		// Only prints; Bukkit spawns an item entity and returns it.
		System.out.println(item + " dropped at " + location);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof World && ((World) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
