/*
 * Tests the grave plug-in by running it: before each test its folder is removed and a server
 * started, then players are driven by console lines, and the test reads the captured output, the
 * config and grave files, and what look reports for a player. restart stops the server and clears
 * the plug-in's static maps before starting again, so whatever survives a restart must come from
 * the files. Output builds up over the whole test, while look returns only the text of its own
 * command.
 */
package de.cynotor.graveheads;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.Main;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plug-in in the stand-in server, enabled from its plugin.yml, through console lines. */
class GraveHeadsTest {

	private static final PrintStream STDOUT = System.out;
	private static final Path CONFIG = Path.of("plugins/GraveHeads/config.yml");

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Player steve;

	@BeforeEach
	void start() throws Exception {
		if (Files.exists(Path.of("plugins/GraveHeads"))) {
			// Sorting in reverse order deletes each file before the folder that holds it, so the
			// folders can be removed too.
			Files.walk(Path.of("plugins/GraveHeads")).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		System.setOut(new PrintStream(out, true));
		restart();
	}

	@AfterEach
	void restoreOutput() {
		System.setOut(STDOUT);
	}

	/** A new server, the plug-in's files kept, with Steve on a stone floor in world, away from its spawn. */
	private void restart() throws Exception {
		Bukkit.stop();
		// These maps are static; without clearing them, graves from the previous server would stay
		// in memory, and loading from files after restart could not be checked.
		GraveHeads.graveDatas.clear();
		GraveHeads.active_grave.clear();
		GraveHeads.active_graveBar.clear();
		GraveHeads.blocked.clear();
		Bukkit.start();
		Bukkit.loadPlugin(getClass().getClassLoader());
		// The floor spans x -10 to 40 at y 63, so a player at y 64 stands on it; Steve is put 30
		// blocks from the spawn.
		run("fill world -10 63 -10 40 63 10 stone", "join Steve world 30.5 64 0.5");
		steve = Bukkit.getPlayerExact("Steve");
	}

	private void run(String... lines) {
		for (String line : lines) Main.run(line);
	}

	/** Steve dies with 5 diamonds and level 3 where he stands, and respawns at the spawn, 0.5 64 0.5. */
	private void die() {
		// xp 3 0.5 gives level 3 and progress 0.5, the values the tests later read from the grave.
		run("give Steve diamond 5", "xp Steve 3 0.5", "die Steve", "respawn Steve");
	}

	private String look(String player) {
		int from = out.toString().length();
		run("look " + player);
		return out.toString().substring(from);
	}

	/**
	 * A plain text replace, so if the from text is not in the config, nothing changes.
	 */
	private void config(String from, String to) throws Exception {
		Files.writeString(CONFIG, Files.readString(CONFIG).replace(from, to));
	}

	private File[] graveFiles() {
		File[] files = new File("plugins/GraveHeads/playerdata/" + steve.getUniqueId()).listFiles();
		// listFiles gives null while Steve has no folder, as before any death; the empty array
		// lets tests count zero graves.
		return files == null ? new File[0] : files;
	}

	@Test
	void startWritesTheConfigAndLoadsSavedGraves() throws Exception {
		assertTrue(Files.readString(CONFIG).contains("GraveStoneVisibleForEveryone: true"));
		// A new colour code shows whether the restarted plug-in read this file rather than its
		// default.
		config("&cYour Items", "&aYour Items");
		die();
		// A second grave in farm, a world that does not exist after restart, plus a third file
		// with unreadable item data beside them.
		run("world farm normal", "join Steve farm 0.5 64 0.5", "give Steve diamond 1", "die Steve");
		Files.writeString(graveFiles()[0].toPath().resolveSibling("unreadable.gravedata"), "location: {world: world, x: 0.5, y: 64, z: 0.5}\nitemdata: bm90IGl0ZW1z\n");

		restart();
		assertTrue(ConfigHelper.msg_onDeath.startsWith("\u00a7aYour Items"));
		List<GraveData> graves = GraveHeads.graveDatas.get(steve.getUniqueId());
		// Three files give two graves: the one in world with its 5 diamonds is ready, the one in
		// farm is not until farm exists again.
		assertEquals(2, graves.size());
		assertEquals(1, graves.stream().filter(g -> g.ready && g.items.toString().equals("[5 DIAMOND]")).count());
		run("world farm normal", "join Steve farm 0.5 64 0.5", "tick 2");
		assertTrue(graves.stream().allMatch(g -> g.ready));
		assertTrue(look("Steve").contains("Your next GraveHead"));
	}

	@Test
	void deathStoresItemsAndExperienceOnTheGround() throws Exception {
		// Steve dies 6 blocks above the floor; the grave is expected at ground level, about y
		// 63.95, and nothing is dropped.
		run("give Steve diamond 5", "xp Steve 3 0.5", "join Steve world 30.5 70 0.5", "die Steve");
		assertTrue(out.toString().contains("[Steve] \u00a7cYour Items and Exp will remain in a GraveHead."));
		assertFalse(out.toString().contains("dropped at"));
		File file = graveFiles()[0];
		YamlConfiguration grave = YamlConfiguration.loadConfiguration(file);
		assertEquals("world", grave.getString("location.world"));
		assertEquals(63.95, grave.getDouble("location.y"), 0.05);
		assertEquals(3, grave.getInt("lvl", 0));
		assertEquals(0.5, grave.getDouble("exp"), 1e-6);
		// Reading the file back through GraveData checks that the item data round-trips.
		assertEquals("[5 DIAMOND]", new GraveData(steve.getUniqueId(), grave, file).items.toString());
	}

	@Test
	void keptItemsOrLevelAreNotStoredAndNothingMakesNoGrave() {
		steve.setLevel(2);
		// The first death keeps the items and the second keeps the level, so their graves hold
		// only level 2 and only the stone; the third, with no items at level 0, makes no grave.
		Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(steve, new ArrayList<>(List.of(new ItemStack(Material.STONE))), 0, true, false));
		Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(steve, new ArrayList<>(List.of(new ItemStack(Material.STONE))), 0, false, true));
		steve.setLevel(0);
		Bukkit.getPluginManager().callEvent(new PlayerDeathEvent(steve, new ArrayList<>(), 0, false, false));
		List<GraveData> graves = GraveHeads.graveDatas.get(steve.getUniqueId());
		assertEquals(2, graves.size());
		assertEquals("[] 2", graves.get(0).items + " " + graves.get(0).xplvl);
		assertEquals("[1 STONE] 0", graves.get(1).items + " " + graves.get(1).xplvl);
	}

	@Test
	void theGraveShowsItsLinesAndHeadToEveryoneOrToTheOwnerAlone() throws Exception {
		die();
		run("join Alex world 10 64 0", "tick 1");
		String alex = look("Alex");
		assertTrue(alex.contains("armour stand: '\u00a76Steve's GraveHead' at 30.50"));
		assertTrue(alex.contains("armour stand: '\u00a7e1 Items | 3 Level'"));
		assertTrue(alex.contains("head 1 PLAYER_HEAD of Steve"));
		assertFalse(alex.contains("{"));

		config("GraveStoneVisibleForEveryone: true", "GraveStoneVisibleForEveryone: false");
		// After the reload, Alex no longer sees any stand, while Steve, the owner, still sees the
		// head.
		run("cmd console gh reload", "tick 20");
		assertFalse(look("Alex").contains("armour stand"));
		assertTrue(look("Steve").contains("head 1 PLAYER_HEAD of Steve"));
	}

	@Test
	void aBarGuidesTheOwnerToTheNearestGraveInHisWorld() throws Exception {
		die();
		// Graves now lie at x 30.5 and 10.5; from the spawn at x 0.5 the bar points at the nearer
		// one, 10 blocks away, as the later check shows.
		run("join Steve world 10.5 64 0.5", "give Steve diamond 1", "die Steve", "respawn Steve", "tick 2");
		assertTrue(look("Steve").contains("\u00a76\u00a7lYour next GraveHead | progress 0.92"));
		run("tick 50");
		assertTrue(look("Steve").contains("Distance: 10m"));

		run("respawn Steve");
		assertFalse(look("Steve").contains("boss bar"));
		config("NaviBossBarActive: true", "NaviBossBarActive: false");
		run("cmd console gh reload", "tick 20");
		assertTrue(look("Steve").contains("(hidden)"));

		// world_nether holds no grave of Steve, so no bar shows; after quitting he must be on no
		// bar at all.
		run("join Steve world_nether 0 64 0", "tick 40");
		assertFalse(look("Steve").contains("boss bar"));
		run("join Steve world 0 64 0", "tick 20", "quit Steve", "tick 20");
		assertTrue(Bukkit.bossBars.stream().noneMatch(bar -> bar.getPlayers().contains(steve)));
	}

	@Test
	void reachingTheGraveGivesEverythingBack() {
		die();
		// 2304 stone is 36 stacks of 64, which fills the inventory, so the returned diamonds must
		// drop at Steve's feet.
		run("give Steve stone 2304", "tick 1", "respawn Steve", "tick 20", "join Steve world 30.5 64 0.5", "tick 2");
		assertTrue(out.toString().contains("[Steve] \u00a72You have recived your Items and Exp back!"));
		assertTrue(out.toString().contains("5 DIAMOND dropped at world 30.50 64.00 0.50"));
		String look = look("Steve");
		// Level and exp come back, the bar shows the picked-up title, the stands are gone and the
		// grave file is deleted; 20 ticks later the bar is removed, matching the wind down in
		// NaviBossBar.stop.
		assertTrue(look.contains("level 3, exp 0.5"));
		assertTrue(look.contains("boss bar: \u00a7a\u00a7lItems and Exp picked up!"));
		assertFalse(look.contains("armour stand"));
		assertEquals(0, graveFiles().length);
		run("tick 20");
		assertFalse(look("Steve").contains("boss bar"));
	}

	@Test
	void reloadRereadsTheConfigForThoseWithThePermission() throws Exception {
		config("&4You do not", "&4Nope, you do not");
		run("cmd Steve graveheads reload");
		assertTrue(out.toString().contains("[Steve] \u00a74You do not have the Permissions"));
		// With the permission, reload reads the changed message, and the unknown argument what
		// makes the command return false, so its usage is printed.
		run("perm Steve graveheads.reload", "cmd Steve gh reload", "cmd Steve gh what");
		assertTrue(ConfigHelper.msg_nopermissions.startsWith("\u00a74Nope"));
		assertTrue(out.toString().contains("[Steve] /gh reload"));
		assertEquals(List.of("reload"), Bukkit.getPluginCommand("graveheads").getTabCompleter().onTabComplete(steve, null, "graveheads", new String[] { "re" }));
	}

	@Test
	void stopTakesAwayEveryBarAndStand() throws Exception {
		die();
		run("tick 2");
		assertFalse(steve.stands.isEmpty());
		// Stopping the server must remove every stand from Steve's client and take him off every
		// bar.
		Bukkit.stop();
		assertTrue(steve.stands.isEmpty());
		assertTrue(Bukkit.bossBars.stream().noneMatch(bar -> bar.getPlayers().contains(steve)));
	}
}
