/** Stand-in for the Minecraft server: sends an entity's equipment to a client, of which the client shows the head. */
package net.minecraft.network.protocol.game;

import java.util.List;

import com.mojang.datafixers.util.Pair;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.item.ItemStack;

import org.bukkit.entity.Player;

public class PacketPlayOutEntityEquipment implements Packet<Object> {

	private final int id;
	private final List<Pair<EnumItemSlot, ItemStack>> items;

	public PacketPlayOutEntityEquipment(int id, List<Pair<EnumItemSlot, ItemStack>> items) {
		this.id = id;
		this.items = items;
	}

	@Override
	public void a(Player client) {
		Player.Stand stand = client.stands.get(id);
		for (Pair<EnumItemSlot, ItemStack> item : items) {
			// Only the head slot is kept; the server's packet sends every slot.
			if (stand != null && item.getFirst() == EnumItemSlot.f) stand.head = item.getSecond().toString();
		}
	}
}
