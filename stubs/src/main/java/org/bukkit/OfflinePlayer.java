package org.bukkit;

import java.util.UUID;

/** Stand-in for the Minecraft server: a player who may be offline. */
public interface OfflinePlayer {

	String getName();

	UUID getUniqueId();
}
