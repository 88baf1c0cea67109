package org.bukkit.event;

/** Stand-in for the Minecraft server: a holder of event handlers. */
public interface Listener {
}
