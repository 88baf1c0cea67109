/** Stand-in for the Minecraft server: the server's copy of an item. */
package net.minecraft.world.item;

public class ItemStack {

	private final org.bukkit.inventory.ItemStack item;

	public ItemStack(org.bukkit.inventory.ItemStack item) {
		this.item = item;
	}

	@Override
	public String toString() {
		return item.toString();
	}
}
