/*
 * Handles the reload command: a sender without graveheads.reload gets the no-permission message
 * for any arguments, while one with it can pass the single argument reload, in any case, to
 * re-read the configuration through ConfigHelper.config.
 */
package de.cynotor.graveheads;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * /graveheads and /gh: reload re-reads config.yml. Anything else returns false, so that the server
 * shows the usage from plugin.yml.
 */
public class CommandHandler implements CommandExecutor, TabCompleter {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!sender.hasPermission("graveheads.reload")) {
			sender.sendMessage(ConfigHelper.msg_nopermissions);
			return true;
		}
		if(args.length == 1 && args[0].equalsIgnoreCase("reload")) {
			ConfigHelper.config.loadValues();
			sender.sendMessage("\u00a7aGraveHeads config reloaded!");
			return true;
		}
		return false;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		List<String> list = new ArrayList<>();
		// Offers reload when the first argument, lowercased, is a prefix of it, the empty argument
		// included.
		if(args.length == 1 && "reload".startsWith(args[0].toLowerCase())) list.add("reload");
		return list;
	}
}
