/** Stand-in for the Minecraft server: an entity with an id, a position and the data that its clients are sent. */
package net.minecraft.world.entity;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.level.World;

public abstract class Entity {

	private static int nextId = 1;

	private final int id = nextId++;
	private final DataWatcher dataWatcher = new DataWatcher();
	private double x, y, z;
	private float yaw, pitch;

	/**
	 * The world is ignored, unlike the server's Entity, which keeps the world it is made in.
	 */
	protected Entity(World world, double x, double y, double z) {
		setLocation(x, y, z, 0, 0);
	}

	public int getId() {
		return id;
	}

	public DataWatcher getDataWatcher() {
		return dataWatcher;
	}

	public void setLocation(double x, double y, double z, float yaw, float pitch) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public double locX() {
		return x;
	}

	public double locY() {
		return y;
	}

	public double locZ() {
		return z;
	}

	public void setInvisible(boolean invisible) {
		dataWatcher.invisible = invisible;
	}

	public void setNoGravity(boolean noGravity) {
		dataWatcher.noGravity = noGravity;
	}

	public void setCustomName(IChatBaseComponent name) {
		dataWatcher.customName = name;
	}

	public void setCustomNameVisible(boolean visible) {
		dataWatcher.customNameVisible = visible;
	}
}
