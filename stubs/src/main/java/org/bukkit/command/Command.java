package org.bukkit.command;

/** Stand-in for the Minecraft server: a command with its name and usage. */
public class Command {

	private final String name;
	protected final String usage;

	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() {
		return name;
	}
}
