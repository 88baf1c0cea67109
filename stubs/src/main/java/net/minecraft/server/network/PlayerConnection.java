/** Stand-in for the Minecraft server: the connection to a player's client. */
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

import org.bukkit.entity.Player;

public class PlayerConnection {

	private final Player player;

	public PlayerConnection(Player player) {
		this.player = player;
	}

	/**
	 * The packet is applied to the player at once, not sent.
	 */
	public void sendPacket(Packet<?> packet) {
		packet.a(player);
	}
}
