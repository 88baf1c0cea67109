/** Stand-in for the Minecraft server: a stack of items, written and read by Java serialization. */
package org.bukkit.inventory;

import java.io.Serializable;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private final Material type;
	private int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public ItemMeta getItemMeta() {
		return meta != null ? meta.clone() : type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}

	/** Same material and meta, whatever the amount. */
	public boolean isSimilar(ItemStack other) {
		// Compares metas by their text, so only a head's owner counts; the server compares the
		// whole meta.
		return other.type == type && String.valueOf(other.meta).equals(String.valueOf(meta));
	}

	@Override
	public ItemStack clone() {
		try {
			return (ItemStack) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return amount + " " + type + (meta != null ? meta.toString() : "");
	}
}
