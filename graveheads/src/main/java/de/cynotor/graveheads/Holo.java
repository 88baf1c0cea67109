package de.cynotor.graveheads;

import java.util.ArrayList;
import java.util.List;

import com.mojang.datafixers.util.Pair;

import net.minecraft.network.chat.ChatComponentText;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntityLiving;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_17_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A floating line or head: an invisible marker armour stand that exists only on the clients of the
 * players in players, sent to them as packets and never spawned on the server.
 */
public class Holo {

	public Location loc;
	public List<Player> players = new ArrayList<>();

	private EntityArmorStand stand;
	private List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> equipment = new ArrayList<>();

	/**
	 * offset moves the stand up or down in tenths of a block; an empty text shows no name.
	 */
	public Holo(Location loc, String text, int offset, List<Player> players) {
		// The caller's Location is kept without copying; spawnHoloMenu passes clones.
		this.loc = loc;
		// For example, an offset of -10 places the stand 1.0 block lower.
		double y = loc.getY() + offset / 10.0d;
		// The stand is created but never added to the world; only its id and data are sent.
		stand = new EntityArmorStand(((CraftWorld) loc.getWorld()).getHandle(), loc.getX(), y, loc.getZ());
		stand.setLocation(loc.getX(), y, loc.getZ(), loc.getYaw(), 0);
		stand.setInvisible(true);
		stand.setMarker(true);
		stand.setNoGravity(true);
		if(!text.isEmpty()) {
			stand.setCustomName(new ChatComponentText(text));
			stand.setCustomNameVisible(true);
		}
		for(Player p : players) add(p);
	}

	/**
	 * One Holo per line, each 0.25 blocks below the one before.
	 */
	public static List<Holo> spawnHoloMenu(Location top, int offset, List<Player> players, String... lines) {
		List<Holo> holos = new ArrayList<>();
		for(int i = 0; i < lines.length; i++) {
			holos.add(new Holo(top.clone().add(0, -0.25d * i, 0), lines[i], offset, players));
		}
		return holos;
	}

	public void add(Player p) {
		// Duplicate adds are ignored, so the tick loop can call add for every player each second
		// without respawning the stand.
		if(players.contains(p)) return;
		players.add(p);
		send(p, new PacketPlayOutSpawnEntityLiving(stand));
		send(p, new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), true));
		// Equipment is sent to viewers added later as well, so they also see the head.
		if(!equipment.isEmpty()) send(p, new PacketPlayOutEntityEquipment(stand.getId(), equipment));
	}

	public void remove(Player p) {
		players.remove(p);
		// The destroy packet is sent even if p was not a viewer.
		send(p, new PacketPlayOutEntityDestroy(stand.getId()));
	}

	public void despawn() {
		for(Player p : new ArrayList<>(players)) remove(p);
	}

	public void changeEquipment(EnumItemSlot slot, ItemStack item) {
		// At most one entry per slot is kept, and the whole list goes out each time.
		equipment.removeIf(pair -> pair.getFirst() == slot);
		equipment.add(new Pair<>(slot, CraftItemStack.asNMSCopy(item)));
		for(Player p : players) send(p, new PacketPlayOutEntityEquipment(stand.getId(), equipment));
	}

	private static void send(Player p, Packet<?> packet) {
		((CraftPlayer) p).getHandle().b.sendPacket(packet);
	}
}
