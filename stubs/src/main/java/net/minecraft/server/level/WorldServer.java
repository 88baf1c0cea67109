/** Stand-in for the Minecraft server: the server's side of a world. */
package net.minecraft.server.level;

import net.minecraft.world.level.World;
import net.minecraft.world.level.dimension.DimensionManager;

public class WorldServer extends World {

	private final DimensionManager dimension;

	public WorldServer(double coordinateScale) {
		dimension = new DimensionManager(coordinateScale);
	}

	public DimensionManager getDimensionManager() {
		return dimension;
	}
}
