/** Stand-in for the Minecraft server: spawns a living entity on a client. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EntityLiving;

import org.bukkit.entity.Player;

public class PacketPlayOutSpawnEntityLiving implements Packet<Object> {

	private final int id;
	private final double x, y, z;

	/**
	 * Unlike the real packet, type, UUID and rotation aren't kept.
	 */
	public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
		id = entity.getId();
		x = entity.locX();
		y = entity.locY();
		z = entity.locZ();
	}

	@Override
	public void a(Player client) {
		Player.Stand stand = new Player.Stand();
		stand.x = x;
		stand.y = y;
		stand.z = z;
		client.stands.put(id, stand);
	}
}
