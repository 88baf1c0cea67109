/** Stand-in for the Minecraft server: the sounds that the plug-ins play. */
package org.bukkit;

public enum Sound {
	ENTITY_ITEM_PICKUP, ENTITY_PLAYER_LEVELUP
}
