/** Stand-in for the Minecraft server: sends an entity's data to a client, of which the client shows the visible name. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;

import org.bukkit.entity.Player;

public class PacketPlayOutEntityMetadata implements Packet<Object> {

	private final int id;
	private final String name;

	/**
	 * Unlike the server's packet, all is ignored here.
	 */
	public PacketPlayOutEntityMetadata(int id, DataWatcher data, boolean all) {
		this.id = id;
		name = data.customNameVisible && data.customName != null ? data.customName.getString() : "";
	}

	@Override
	public void a(Player client) {
		Player.Stand stand = client.stands.get(id);
		if (stand != null) stand.name = name;
	}
}
