/*
 * Tests the portal plug-in by running it: each test starts a server with a chosen
 * travelagents.yml, drives it through console lines given to Main.run, and checks the captured
 * output, block states and the plug-in's static maps portaltypes and delayedportals. Each test
 * calls start first, since start clears those maps, sends System.out into out and lights the frame
 * at world x 80 to 83 that most tests rely on. restoreOutput gives the real stream back after each
 * test.
 */
package de.cynotor.customportaltravelagent;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.Main;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Runs the plug-in in the stand-in server, enabled from its plugin.yml, through console lines. */
class CustomPortalTravelAgentTest {

	private static final PrintStream STDOUT = System.out;
	/**
	 * One entry linking obsidian frames in world to world_nether, with a short text for each
	 * notify key so that chat lines such as "[Steve] made" can be found in the output. Tests add
	 * keys by appending lines, or by replacing the line ending in world_nether so that the new
	 * keys follow targetWorld.
	 */
	private static final String ENTRY = "TravelAgents:\n  1:\n    material: obsidian\n    mainWorld: world\n    targetWorld: world_nether\n"
			+ "    notify: {OnCreateMain: made, OnCreateTarget: made there, OnEnterMain: in, NoPermissionToCreate: no create, NoPermissionToEnter: no entry}\n";

	/**
	 * Gathers the output of the whole test; it is emptied only by the explicit reset calls, so
	 * contains checks see everything printed since then.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** A new server with travelagents.yml as given (null: none), the plug-in enabled, and a lit frame in world, x 80 to 83. */
	private void start(String travelagents) throws Exception {
		// Deleting first means a null argument leaves no file, so the plug-in writes its default;
		// if there was no file, the ignored result is simply false.
		File file = new File("plugins/CustomPortalTravelAgent/travelagents.yml");
		file.delete();
		if (travelagents != null) {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), travelagents);
		}
		// The maps are static and outlive a server, so without clearing them entries from an
		// earlier test, or from an earlier start in the same test, would add up.
		CustomPortalTravelAgent.portaltypes.clear();
		CustomPortalTravelAgent.delayedportals.clear();
		System.setOut(new PrintStream(out, true));
		Bukkit.start();
		Bukkit.loadPlugin(getClass().getClassLoader());
		// Steve stands inside the opening with both permissions, so he is the igniting player and
		// the one who travels in later tests.
		run("join Steve world 81.5 65 0.5", "perm Steve create", "perm Steve use");
		// The frame spans x 80 to 83 and y 64 to 68 at z 0, leaving a 2 by 3 opening along X.
		frame("world 80 64 0 83 68 0", "world 81 65 0 82 67 0");
		run("ignite Steve world 81 65 0", "tick 1");
	}

	@AfterEach
	void restoreOutput() {
		System.setOut(STDOUT);
	}

	private void run(String... lines) {
		for (String line : lines) Main.run(line);
	}

	/** A frame of obsidian, and the air opening inside it. */
	private void frame(String outside, String opening) {
		run("fill " + outside + " obsidian", "fill " + opening + " air");
	}

	/**
	 * Returns only what the block command prints, by cutting the output at its length before the
	 * command; trim drops the line break.
	 */
	private String block(String at) {
		int from = out.toString().length();
		run("block " + at);
		return out.toString().substring(from).trim();
	}

	private Player steve() {
		return Bukkit.getPlayerExact("Steve");
	}

	@Test
	void startWritesTheDefaultAndFilesEachEntry() throws Exception {
		start(null);
		assertTrue(Files.readString(new File("plugins/CustomPortalTravelAgent/travelagents.yml").toPath()).contains("material: obsidian"));
		// With no file, the written default makes world_nether the target of obsidian.
		assertEquals("world_nether", CustomPortalTravelAgent.portaltypes.get(Material.OBSIDIAN).get(0).toWorld);

		// Entry 2 names world_end, which is expected not to exist, and entry 3 a material that
		// does not exist.
		start(ENTRY + "  2:\n    material: glowstone\n    mainWorld: world\n    targetWorld: world_end\n  3:\n    material: nosuchblock\n");
		assertTrue(out.toString().contains("Can't find world 'world' or 'world_end'"));
		assertTrue(out.toString().contains("Can't find material 'nosuchblock'"));
		// An entry with a missing world is not dropped but kept in delayedportals under its
		// material, while portaltypes keeps only obsidian.
		assertEquals("world_end", CustomPortalTravelAgent.delayedportals.get(Material.GLOWSTONE).get(0).toWorld);
		assertEquals(1, CustomPortalTravelAgent.portaltypes.size());
	}

	@Test
	void anEntryWaitsWhileOneOfItsWorldsIsUnloaded() throws Exception {
		start(null);
		// Unloading the target is expected to move the only entry from portaltypes to
		// delayedportals, and creating world_nether again as a nether world must move it back.
		run("unload world_nether");
		assertTrue(CustomPortalTravelAgent.portaltypes.isEmpty());
		assertEquals(1, CustomPortalTravelAgent.delayedportals.get(Material.OBSIDIAN).size());
		run("world world_nether nether");
		assertEquals(1, CustomPortalTravelAgent.portaltypes.get(Material.OBSIDIAN).size());
		assertTrue(CustomPortalTravelAgent.delayedportals.isEmpty());
	}

	@Test
	void fireLightsAClosedFrameAlongItsAxisAndNeverAVanillaPortal() throws Exception {
		start(ENTRY);
		// The create message comes just before the cancelled ignite, so the portal is built
		// without the fire ever being placed.
		assertTrue(out.toString().contains("[Steve] made\nBlockIgniteEvent cancelled: true"));
		// The top right block of the opening shows that the whole opening was filled with X-axis
		// portal blocks.
		assertEquals("NETHER_PORTAL axis X", block("world 82 67 0"));

		run("join Steve world_nether 0.5 65 1.5");
		// A frame along Z at x 0, from z 0 to 3, with its opening at z 1 and 2.
		frame("world_nether 0 64 0 0 68 3", "world_nether 0 65 1 0 67 2");
		run("ignite Steve world_nether 0 65 1");
		// Right after the ignite the opening is still air; the portal appears only after a tick,
		// together with the OnCreateTarget message.
		assertEquals("AIR", block("world_nether 0 65 1"));
		run("tick 1");
		assertEquals("NETHER_PORTAL axis Z", block("world_nether 0 67 2"));
		assertTrue(out.toString().contains("[Steve] made there"));

		// An ignite with no player where no frame stands: the fire is allowed, but the portal
		// creation that would follow is cancelled.
		run("ignite - world 0 65 0");
		assertTrue(out.toString().contains("BlockIgniteEvent cancelled: false\nPortalCreateEvent cancelled: true"));
	}

	@Test
	void noPortalForAWrongSizeAnOpenFrameOrAPlayerWithoutPermission() throws Exception {
		// Adds a minimum height of 3, a maximum width of 3 and the create permission to the entry.
		start(ENTRY.replace("world_nether\n", "world_nether\n    minHeight: 3\n    maxWidth: 3\n    createPermission: create\n"));
		// At z 10 the opening is 2 by 2, too low; at z 20 it is 4 by 3, too wide; at z 30 it
		// reaches y 68, the frame's top row, so it is open above; at z 40 it is 1 by 1.
		frame("world 0 64 10 3 67 10", "world 1 65 10 2 66 10");
		frame("world 0 64 20 5 68 20", "world 1 65 20 4 67 20");
		frame("world 0 64 30 3 68 30", "world 1 65 30 2 68 30");
		frame("world 0 64 40 2 66 40", "world 1 65 40 1 65 40");
		out.reset();
		run("ignite Steve world 1 65 10", "ignite Steve world 1 65 20", "ignite Steve world 1 65 30");
		// The preemptive timeout makes a lighting attempt that never ends fail the test instead of
		// hanging it.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> run("ignite Steve world 1 65 40"));
		assertFalse(out.toString().contains("BlockIgniteEvent cancelled: true"));
		// The frame lit in start still holds portal blocks, so a 2 by 3 opening is within the
		// limits.
		assertEquals("NETHER_PORTAL axis X", block("world 81 65 0"));

		run("fill world 81 65 0 82 67 0 air");
		steve().permissions.clear();
		out.reset();
		// With the opening emptied and Steve's permissions gone, lighting must send the no create
		// text, leave the ignite uncancelled and keep plain fire.
		run("ignite Steve world 81 65 0", "tick 1");
		assertTrue(out.toString().startsWith("[Steve] no create\nBlockIgniteEvent cancelled: false"));
		assertEquals("FIRE", block("world 81 65 0"));
	}

	@Test
	void aPlayerTravelsToTheScaledPlaceAndBack() throws Exception {
		start(null);
		run("portal Steve");
		// The expected arrival point, the portal block at 11 66 0 and the obsidian below it show
		// that a frame was built in world_nether with Steve placed in its opening.
		assertEquals("world_nether 12.00 66.00 0.50", steve().getLocation().toString());
		assertEquals("NETHER_PORTAL axis X", block("world_nether 11 66 0"));
		assertEquals("OBSIDIAN", block("world_nether 10 65 0"));
		assertTrue(out.toString().contains("You entered the Portal to the Nether!"));

		run("portal Steve");
		// Going back lands in the opening of the original frame at x 82, not at the starting point
		// 81.5.
		assertEquals("world 82.00 65.00 0.50", steve().getLocation().toString());
		assertTrue(out.toString().contains("You entered the Portal to the Overworld!"));
	}

	@Test
	void enterCommandsRunAndATpReplacesTheTeleport() throws Exception {
		// The server command teleports and the player command is unknown; the expected location
		// shows the tp replaces the portal's own teleport, while the notify text is still sent.
		start(ENTRY + "    OnEnterMainCommands: ['server: tp <playername> 5 70 5', 'player: hello <playername>']\n");
		run("portal Steve");
		assertEquals("world 5.00 70.00 5.00", steve().getLocation().toString());
		assertTrue(out.toString().contains("[Steve] Unknown command"));
		assertTrue(out.toString().contains("[Steve] in"));
	}

	@Test
	void nobodyTravelsWithoutPermissionOnAnUnconfiguredFrameOrWhereNoPortalMayBeBuilt() throws Exception {
		// Entering now needs the use permission, and no portal may be built in the target.
		start(ENTRY.replace("world_nether\n", "world_nether\n    usePermission: use\n    canCreateNewPortalsInTarget: false\n"));
		run("portal Steve");
		// Steve has the permission but stays where he was, without the enter text, since nothing
		// may be built in world_nether.
		assertEquals("world 81.50 65.00 0.50", steve().getLocation().toString());
		assertFalse(out.toString().contains("[Steve] in"));

		steve().permissions.clear();
		run("portal Steve");
		assertTrue(out.toString().contains("[Steve] no entry\nPlayerPortalEvent cancelled: true"));

		// A portal on glowstone, which no entry names: entering it is cancelled, with nothing else
		// printed, and Steve stays in world.
		run("fill world 0 64 0 3 64 0 glowstone", "fill world 1 65 0 2 67 0 nether_portal", "join Steve world 1.5 65 0.5");
		out.reset();
		run("portal Steve");
		assertEquals("PlayerPortalEvent cancelled: true", out.toString().trim());
		assertEquals("world", steve().getWorld().getName());
	}
}
