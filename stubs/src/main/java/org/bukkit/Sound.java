package org.bukkit;

/** Stand-in for the Minecraft server: the sounds that the plug-ins play. */
public enum Sound {
	ENTITY_ITEM_PICKUP, ENTITY_PLAYER_LEVELUP
}
