/** Stand-in for the Minecraft server: runs a plug-in's command; false shows the usage. */
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
