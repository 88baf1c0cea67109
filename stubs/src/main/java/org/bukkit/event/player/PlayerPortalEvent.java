/** Stand-in for the Minecraft server: a player stands in a portal; uncancelled, the player goes to its destination. */
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerPortalEvent extends PlayerTeleportEvent implements Cancellable {

	private final Player player;
	private final TeleportCause cause;
	private Location to;
	/**
	 * Only stored here; on the server it decides whether a missing exit portal may be built.
	 */
	private boolean canCreatePortal = true;
	private boolean cancelled;

	public PlayerPortalEvent(Player player, Location to, TeleportCause cause) {
		this.player = player;
		this.to = to;
		this.cause = cause;
	}

	public Player getPlayer() {
		return player;
	}

	public TeleportCause getCause() {
		return cause;
	}

	public Location getTo() {
		return to;
	}

	public void setTo(Location to) {
		this.to = to;
	}

	public void setCanCreatePortal(boolean canCreatePortal) {
		this.canCreatePortal = canCreatePortal;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
