/** Stand-in for the Minecraft server: a player who may be offline. */
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

	String getName();

	UUID getUniqueId();
}
