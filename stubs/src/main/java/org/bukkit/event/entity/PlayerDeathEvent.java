/** Stand-in for the Minecraft server: a player died; the drops and the experience fall to the ground after it. */
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends Event {

	private final Player player;
	private final List<ItemStack> drops;
	/**
	 * Final here, with no setters, unlike Bukkit, where listeners can change keepInventory and
	 * keepLevel.
	 */
	private final boolean keepInventory, keepLevel;
	private int droppedExp;

	public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, boolean keepInventory, boolean keepLevel) {
		this.player = player;
		this.drops = drops;
		this.droppedExp = droppedExp;
		this.keepInventory = keepInventory;
		this.keepLevel = keepLevel;
	}

	public Player getEntity() {
		return player;
	}

	public List<ItemStack> getDrops() {
		return drops;
	}

	public boolean getKeepInventory() {
		return keepInventory;
	}

	public boolean getKeepLevel() {
		return keepLevel;
	}

	public int getDroppedExp() {
		return droppedExp;
	}

	public void setDroppedExp(int exp) {
		droppedExp = exp;
	}
}
