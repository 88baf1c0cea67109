/** Stand-in for the Minecraft server: a living entity. */
package net.minecraft.world.entity;

import net.minecraft.world.level.World;

public abstract class EntityLiving extends Entity {

	protected EntityLiving(World world, double x, double y, double z) {
		super(world, x, y, z);
	}
}
