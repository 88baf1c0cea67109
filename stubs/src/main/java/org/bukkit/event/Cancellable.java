package org.bukkit.event;

/** Stand-in for the Minecraft server: an event that listeners can cancel. */
public interface Cancellable {

	boolean isCancelled();

	void setCancelled(boolean cancel);
}
