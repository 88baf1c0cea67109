/** Stand-in for the Minecraft server: a command that a plug-in declares in its plugin.yml. */
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

	private final Plugin plugin;
	private CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String usage, Plugin plugin) {
		super(usage);
		this.plugin = plugin;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter completer) {
		this.completer = completer;
	}

	public TabCompleter getTabCompleter() {
		return completer;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		// Unset, the executor fails here; Bukkit's default executor is the owning plugin.
		if (executor != null && executor.onCommand(sender, this, label, args)) return true;
		if (!usage.isEmpty()) sender.sendMessage(usage.replace("<command>", label));
		return false;
	}
}
