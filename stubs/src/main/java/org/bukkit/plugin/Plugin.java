/** Stand-in for the Minecraft server: a loaded plug-in. */
package org.bukkit.plugin;

public interface Plugin {
}
