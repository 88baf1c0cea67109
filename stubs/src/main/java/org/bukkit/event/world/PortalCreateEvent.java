/** Stand-in for the Minecraft server: the world is about to build a portal. */
package org.bukkit.event.world;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class PortalCreateEvent extends Event implements Cancellable {

	public enum CreateReason {
		FIRE
	}

	private final CreateReason reason;
	private boolean cancelled;

	/**
	 * There is no world or block list, unlike Bukkit's event.
	 */
	public PortalCreateEvent(CreateReason reason) {
		this.reason = reason;
	}

	public CreateReason getReason() {
		return reason;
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
