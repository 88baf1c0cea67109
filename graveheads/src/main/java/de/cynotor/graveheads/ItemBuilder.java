/*
 * Builds an item stack step by step; setTexture only works on a player head, since it casts the
 * meta to SkullMeta.
 */
package de.cynotor.graveheads;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemBuilder {

	private ItemStack item;

	public ItemBuilder(Material material) {
		item = new ItemStack(material);
	}

	/**
	 * Makes a player head show the player with this UUID.
	 */
	public ItemBuilder setTexture(UUID owner) {
		SkullMeta meta = (SkullMeta) item.getItemMeta();
		meta.setOwningPlayer(Bukkit.getOfflinePlayer(owner));
		item.setItemMeta(meta);
		return this;
	}

	/**
	 * Returns the same stack the builder changed, not a copy.
	 */
	public ItemStack build() {
		return item;
	}
}
