/**
 * Stand-in for the Minecraft server: its start. Loads every jar in ./plugins, then reads one console line at a time
 * from standard input; the console also plays the players and the world (README).
 */
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.boss.BossBar;
import org.bukkit.craftbukkit.v1_17_R1.block.impl.CraftPortal;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.inventory.ItemStack;

public class Main {

	public static void main(String[] args) throws Exception {
		// Takes no options and runs no network server, unlike CraftBukkit's Main; each plug-in is
		// enabled before the next one loads.
		Bukkit.start();
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) Bukkit.loadPlugin(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Main.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (!line.isBlank()) run(line);
		}
		Bukkit.stop();
	}

	/** Runs one console line; a line that can't be done is printed with the reason. */
	public static void run(String line) {
		String[] a = line.trim().split("\\s+");
		try {
			switch (a[0]) {
			case "world" -> Bukkit.createWorld(a[1], a[2].equals("nether"));
			case "unload" -> System.out.println(Bukkit.unloadWorld(a[1]) ? "Unloaded " + a[1] : "Can't unload " + a[1]);
			case "join" -> Bukkit.join(a[1], location(a, 2));
			case "quit" -> player(a[1]).online = false;
			case "perm" -> player(a[1]).permissions.add(a[2]);
			case "fill" -> fill(a);
			case "ignite" -> ignite(a[1].equals("-") ? null : player(a[1]), location(a, 2).getBlock());
			case "portal" -> portal(player(a[1]));
			case "give" -> player(a[1]).getInventory().addItem(new ItemStack(Material.valueOf(a[2].toUpperCase()), Integer.parseInt(a[3])));
			case "xp" -> {
				player(a[1]).setLevel(Integer.parseInt(a[2]));
				player(a[1]).setExp(Float.parseFloat(a[3]));
			}
			case "die" -> die(player(a[1]), a.length > 2 && a[2].equals("keep"));
			case "respawn" -> {
				Player p = player(a[1]);
				p.dead = false;
				call(new PlayerRespawnEvent(p));
				// The event's respawn location is not read, where the server moves the player to
				// it.
				p.teleport(p.getWorld().getSpawnLocation());
			}
			case "tick" -> {
				for (int i = Integer.parseInt(a[1]); i > 0; i--) Bukkit.getScheduler().tick();
			}
			case "cmd" -> Bukkit.dispatchCommand(a[1].equals("console") ? Bukkit.getConsoleSender() : player(a[1]), line.trim().split("\\s+", 3)[2]);
			case "look" -> look(player(a[1]));
			case "block" -> {
				Block b = location(a, 1).getBlock();
				System.out.println(b.getType() + (b.getBlockData() instanceof CraftPortal portal ? " axis " + portal.getAxis() : ""));
			}
			default -> System.out.println("Unknown console line: " + line.trim());
			}
		} catch (RuntimeException e) {
			System.out.println("Can't do '" + line.trim() + "': " + e);
		}
	}

	private static void call(Event event) {
		Bukkit.getPluginManager().callEvent(event);
	}

	private static Player player(String name) {
		Player p = Bukkit.getPlayerExact(name);
		if (p == null) throw new IllegalArgumentException("no player " + name + " online");
		return p;
	}

	/** The world named at a[i] and the coordinates after it. */
	private static Location location(String[] a, int i) {
		World w = Bukkit.getWorld(a[i]);
		if (w == null) throw new IllegalArgumentException("no world " + a[i]);
		return new Location(w, Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]), Double.parseDouble(a[i + 3]));
	}

	private static void fill(String[] a) {
		Location from = location(a, 1), to = location(new String[] { a[1], a[5], a[6], a[7] }, 0);
		Material m = Material.valueOf(a[8].toUpperCase());
		for (int x = Math.min(from.getBlockX(), to.getBlockX()); x <= Math.max(from.getBlockX(), to.getBlockX()); x++) {
			for (int y = Math.min(from.getBlockY(), to.getBlockY()); y <= Math.max(from.getBlockY(), to.getBlockY()); y++) {
				for (int z = Math.min(from.getBlockZ(), to.getBlockZ()); z <= Math.max(from.getBlockZ(), to.getBlockZ()); z++) {
					from.getWorld().getBlockAt(x, y, z).setType(m);
				}
			}
		}
	}

	private static void ignite(Player p, Block b) {
		BlockIgniteEvent ignite = new BlockIgniteEvent(b, p);
		call(ignite);
		System.out.println("BlockIgniteEvent cancelled: " + ignite.isCancelled());
		if (ignite.isCancelled()) return;
		b.setType(Material.FIRE);
		// Fired after every uncancelled ignite, with no blocks or world; the server fires it only
		// when fire completes a portal frame.
		PortalCreateEvent create = new PortalCreateEvent(PortalCreateEvent.CreateReason.FIRE);
		call(create);
		System.out.println("PortalCreateEvent cancelled: " + create.isCancelled());
	}

	private static void portal(Player p) {
		// The destination starts as null, so the player moves only if a listener sets one.
		PlayerPortalEvent e = new PlayerPortalEvent(p, null, PlayerTeleportEvent.TeleportCause.NETHER_PORTAL);
		call(e);
		System.out.println("PlayerPortalEvent cancelled: " + e.isCancelled());
		if (!e.isCancelled() && e.getTo() != null) p.teleport(e.getTo());
	}

	/** With keep, the items and the level stay with the player, and nothing drops. */
	private static void die(Player p, boolean keep) {
		List<ItemStack> drops = new ArrayList<>();
		for (ItemStack item : p.getInventory().getContents()) {
			if (item != null && !keep) drops.add(item);
		}
		PlayerDeathEvent e = new PlayerDeathEvent(p, drops, keep ? 0 : Math.min(100, p.getLevel() * 7), keep, keep);
		p.dead = true;
		call(e);
		// Uses the console's keep flag, not the event's keepInventory or keepLevel, so a listener
		// changing those has no effect here.
		if (!keep) {
			p.getInventory().clear();
			p.setLevel(0);
			p.setExp(0);
		}
		for (ItemStack item : e.getDrops()) p.getWorld().dropItemNaturally(p.getLocation(), item);
		System.out.println(p.getName() + " died; " + e.getDroppedExp() + " exp dropped");
	}

	private static void look(Player p) {
		System.out.println(p.getName() + " at " + p.getLocation() + ", level " + p.getLevel() + ", exp " + p.getExp() + (p.isDead() ? ", dead" : ""));
		List<String> items = new ArrayList<>();
		for (ItemStack item : p.getInventory().getContents()) {
			if (item != null) items.add(item.toString());
		}
		System.out.println("  inventory: " + String.join(", ", items));
		for (BossBar bar : Bukkit.bossBars) {
			if (bar.getPlayers().contains(p)) System.out.println("  boss bar: " + bar.getTitle() + " | progress " + bar.getProgress() + (bar.isVisible() ? "" : " (hidden)"));
		}
		for (Player.Stand stand : p.stands.values()) System.out.println("  armour stand: " + stand);
	}
}
