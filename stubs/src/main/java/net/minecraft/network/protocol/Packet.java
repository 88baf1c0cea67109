/** Stand-in for the Minecraft server: a packet, which changes what the receiving player's client shows. */
package net.minecraft.network.protocol;

import org.bukkit.entity.Player;

public interface Packet<T> {

	void a(Player client);
}
