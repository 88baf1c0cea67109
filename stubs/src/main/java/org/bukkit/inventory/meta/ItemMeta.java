/** Stand-in for the Minecraft server: what an item holds beside its material and amount. */
package org.bukkit.inventory.meta;

import java.io.Serializable;

public class ItemMeta implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@Override
	public ItemMeta clone() {
		try {
			return (ItemMeta) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return "";
	}
}
