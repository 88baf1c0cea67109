/** Stand-in for the Minecraft server: an event that listeners can cancel. */
package org.bukkit.event;

public interface Cancellable {

	boolean isCancelled();

	void setCancelled(boolean cancel);
}
