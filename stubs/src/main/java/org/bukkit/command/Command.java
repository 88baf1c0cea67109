/** Stand-in for the Minecraft server: a command, with the usage shown when it fails. */
package org.bukkit.command;

public class Command {

	protected final String usage;

	public Command(String usage) {
		this.usage = usage;
	}
}
