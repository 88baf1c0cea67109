/**
 * Stand-in for the Minecraft server: its state (worlds, players, plug-ins, commands, boss bars) and the static calls
 * of the API. start() begins a new server with "world" and "world_nether" loaded.
 */
package org.bukkit;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {

	/** Every boss bar made, for the console to show. */
	public static final List<BossBar> bossBars = new ArrayList<>();

	private static final Map<String, World> worlds = new LinkedHashMap<>();
	private static final Map<UUID, Player> players = new LinkedHashMap<>();
	private static final Map<String, PluginCommand> commands = new HashMap<>();
	private static final List<JavaPlugin> plugins = new ArrayList<>();
	private static PluginManager pluginManager;
	private static BukkitScheduler scheduler;

	private static final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}

		@Override
		public void sendMessage(String message) {
			System.out.println("[CONSOLE] " + message);
		}
	};

	private Bukkit() {
	}

	public static void start() {
		bossBars.clear();
		worlds.clear();
		players.clear();
		commands.clear();
		plugins.clear();
		pluginManager = new PluginManager();
		scheduler = new BukkitScheduler();
		createWorld("world", false);
		createWorld("world_nether", true);
	}

	/** Loads a plug-in as the server does: reads its plugin.yml, creates its main class, registers its commands, enables it. */
	@SuppressWarnings("unchecked")
	public static JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		declared.forEach((name, command) -> commands.put(name, new PluginCommand(command == null ? "" : String.valueOf(command.getOrDefault("usage", "")), plugin)));
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public static void stop() {
		for (JavaPlugin plugin : plugins) plugin.onDisable();
	}

	/**
	 * Bukkit's createWorld takes a WorldCreator and returns the loaded world if one of that name
	 * exists; this one always makes a new world and replaces any old one.
	 */
	public static World createWorld(String name, boolean nether) {
		World world = new CraftWorld(name, nether ? 8 : 1);
		worlds.put(name, world);
		pluginManager.callEvent(new WorldLoadEvent(world));
		return world;
	}

	/** A world with players in it stays loaded. */
	public static boolean unloadWorld(String name) {
		World world = worlds.get(name);
		if (world == null || !world.getPlayers().isEmpty()) return false;
		// Unlike Bukkit, neither a listener cancelling this event nor the world being the server's
		// main world stops the unload here.
		pluginManager.callEvent(new WorldUnloadEvent(world));
		worlds.remove(name);
		return true;
	}

	/** A player comes online at a location; the same name is the same player, with the offline-mode UUID. */
	public static Player join(String name, Location location) {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		Player player = players.computeIfAbsent(id, u -> new CraftPlayer(name, u));
		player.online = true;
		player.teleport(location);
		return player;
	}

	public static World getWorld(String name) {
		return worlds.get(name);
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	public static PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public static Player getPlayer(UUID id) {
		Player player = players.get(id);
		return player != null && player.isOnline() ? player : null;
	}

	public static Player getPlayerExact(String name) {
		for (Player player : getOnlinePlayers()) {
			// Names must match in case here, unlike Bukkit's getPlayerExact, which ignores case.
			if (player.getName().equals(name)) return player;
		}
		return null;
	}

	public static Collection<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<>();
		for (Player player : players.values()) {
			if (player.isOnline()) online.add(player);
		}
		return online;
	}

	/** A player the server has never seen has no name. */
	public static OfflinePlayer getOfflinePlayer(UUID id) {
		Player player = players.get(id);
		return player != null ? player : new OfflinePlayer() {
			@Override
			public String getName() {
				return null;
			}

			@Override
			public UUID getUniqueId() {
				return id;
			}
		};
	}

	public static CommandSender getConsoleSender() {
		return console;
	}

	/** A plug-in's command goes to its executor; the server's own is tp <player> <x> <y> <z>. */
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		Player target = words.length == 5 && words[0].equals("tp") ? getPlayerExact(words[1]) : null;
		if (target == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		target.teleport(new Location(target.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
		return true;
	}

	/**
	 * Colour, style and flags are dropped, where Bukkit's bar keeps them.
	 */
	public static BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
		BossBar bar = new BossBar(title);
		bossBars.add(bar);
		return bar;
	}
}
