package org.bukkit;

/** Stand-in for the Minecraft server: a player's game mode. */
public enum GameMode {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
