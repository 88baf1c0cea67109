/** Stand-in for the Minecraft server: the server's side of a player; b is its connection. */
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;

import org.bukkit.entity.Player;

public class EntityPlayer {

	public final PlayerConnection b;

	public EntityPlayer(Player player) {
		b = new PlayerConnection(player);
	}
}
