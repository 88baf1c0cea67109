/** Stand-in for the Minecraft server: something that happens, handed to the listeners. */
package org.bukkit.event;

/**
 * This has no getHandlers, which every Bukkit event must declare.
 */
public abstract class Event {
}
