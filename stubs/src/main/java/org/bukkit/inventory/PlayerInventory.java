/** Stand-in for the Minecraft server: a player's 36 slots, each holding up to 64 items. */
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

public class PlayerInventory {

	private final ItemStack[] slots = new ItemStack[36];

	/** Fills similar stacks first, then empty slots; returns what did not fit, by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> rest = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			int left = items[i].getAmount();
			for (int pass = 0; pass < 2; pass++) {
				for (int s = 0; s < slots.length && left > 0; s++) {
					if (pass == 0 ? slots[s] != null && slots[s].isSimilar(items[i]) : slots[s] == null) {
						if (slots[s] == null) {
							slots[s] = items[i].clone();
							slots[s].setAmount(0);
						}
						// All stacks cap at 64; Bukkit uses each material's own limit.
						int moved = Math.min(left, 64 - slots[s].getAmount());
						slots[s].setAmount(slots[s].getAmount() + moved);
						left -= moved;
					}
				}
			}
			if (left > 0) {
				ItemStack r = items[i].clone();
				r.setAmount(left);
				rest.put(i, r);
			}
		}
		return rest;
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public void clear() {
		Arrays.fill(slots, null);
	}
}
