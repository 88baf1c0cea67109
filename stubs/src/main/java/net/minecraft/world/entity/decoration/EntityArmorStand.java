/** Stand-in for the Minecraft server: an armour stand. */
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.level.World;

public class EntityArmorStand extends EntityLiving {

	public EntityArmorStand(World world, double x, double y, double z) {
		super(world, x, y, z);
	}

	public void setMarker(boolean marker) {
		getDataWatcher().marker = marker;
	}
}
