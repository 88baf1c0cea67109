/** Stand-in for the Minecraft server: turns the API's items into the server's. */
package org.bukkit.craftbukkit.v1_17_R1.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {

	private CraftItemStack() {
	}

	public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack item) {
		return new net.minecraft.world.item.ItemStack(item.clone());
	}
}
