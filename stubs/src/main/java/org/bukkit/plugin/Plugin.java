package org.bukkit.plugin;

/** Stand-in for the Minecraft server: a loaded plug-in. */
public interface Plugin {

	String getName();
}
