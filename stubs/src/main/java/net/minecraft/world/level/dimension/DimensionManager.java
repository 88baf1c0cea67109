/** Stand-in for the Minecraft server: the kind of a world; a nether's coordinates count 8 times. */
package net.minecraft.world.level.dimension;

public class DimensionManager {

	private final double coordinateScale;

	public DimensionManager(double coordinateScale) {
		this.coordinateScale = coordinateScale;
	}

	public double getCoordinateScale() {
		return coordinateScale;
	}
}
