/** Stand-in for the Minecraft server: the meta of a player head, which shows its owning player. */
package org.bukkit.inventory.meta;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {

	private static final long serialVersionUID = 1L;

	private UUID owner;

	public void setOwningPlayer(OfflinePlayer player) {
		owner = player.getUniqueId();
	}

	public OfflinePlayer getOwningPlayer() {
		return owner == null ? null : Bukkit.getOfflinePlayer(owner);
	}

	@Override
	public String toString() {
		return owner == null ? "" : " of " + getOwningPlayer().getName();
	}
}
