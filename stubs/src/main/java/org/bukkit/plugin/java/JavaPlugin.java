/** Stand-in for the Minecraft server: the main class of a plug-in, created and enabled by the server. */
package org.bukkit.plugin.java;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private Logger logger;

	/** Called by the server after it creates the main class, with the name from plugin.yml. */
	public final void init(String name) {
		logger = new Logger(name, null) {
			@Override
			public void log(LogRecord record) {
				// Drops parameters and exceptions, which the server log would print.
				System.out.println("[" + getName() + "] " + record.getLevel() + ": " + record.getMessage());
			}
		};
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginCommand getCommand(String name) {
		PluginCommand command = Bukkit.getPluginCommand(name);
		return command != null && command.getPlugin() == this ? command : null;
	}
}
