package org.bukkit.event;

/** Stand-in for the Minecraft server: something that happens, handed to the listeners. */
public abstract class Event {
}
