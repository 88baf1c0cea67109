/** Stand-in for the Minecraft server: the causes of a player's teleport. */
package org.bukkit.event.player;

import org.bukkit.event.Event;

public abstract class PlayerTeleportEvent extends Event {

	public enum TeleportCause {
		NETHER_PORTAL
	}
}
