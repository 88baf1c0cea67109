/** Stand-in for the Minecraft server: a player, and what the player's client shows of client-side armour stands. */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.BoundingBox;

public class Player implements CommandSender, OfflinePlayer {

	/** An armour stand as the client shows it. */
	public static class Stand {
		public double x, y, z;
		public String name = "", head = "";

		@Override
		public String toString() {
			return String.format(Locale.ROOT, "'%s' at %.2f %.2f %.2f", name, x, y, z) + (head.isEmpty() ? "" : ", head " + head);
		}
	}

	public final Set<String> permissions = new HashSet<>();
	/** The client-side armour stands by entity id, as the packets sent to this player left them. */
	public final Map<Integer, Stand> stands = new LinkedHashMap<>();
	public boolean online, dead;

	private final String name;
	private final UUID id;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	/**
	 * Fixed at survival in this stub; the server reports the player's current game mode.
	 */
	private final GameMode gameMode = GameMode.SURVIVAL;
	private int level;
	private float exp;

	public Player(String name, UUID id) {
		this.name = name;
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	public Location getLocation() {
		return location.clone();
	}

	public Location getEyeLocation() {
		// Eye height is fixed here; the server's changes with pose, such as sneaking.
		return getLocation().add(0, 1.62, 0);
	}

	public BoundingBox getBoundingBox() {
		return new BoundingBox(location.getX() - 0.3, location.getY(), location.getZ() - 0.3, location.getX() + 0.3, location.getY() + 1.8, location.getZ() + 0.3);
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** Another world's entities are gone from the client. */
	public boolean teleport(Location to) {
		if (location != null && !to.getWorld().equals(location.getWorld())) stands.clear();
		location = to.clone();
		return true;
	}

	@Override
	public boolean hasPermission(String permission) {
		// Only explicitly added permissions count here; the server also grants default and
		// operator permissions.
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public boolean isOnline() {
		return online;
	}

	public boolean isValid() {
		return online && !dead;
	}

	public boolean isDead() {
		return dead;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** The stand-in plays no sound. */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}
}
