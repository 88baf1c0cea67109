/** Stand-in for the Minecraft server: removes entities from a client. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

import org.bukkit.entity.Player;

public class PacketPlayOutEntityDestroy implements Packet<Object> {

	private final int[] ids;

	public PacketPlayOutEntityDestroy(int... ids) {
		this.ids = ids;
	}

	@Override
	public void a(Player client) {
		for (int id : ids) client.stands.remove(id);
	}
}
