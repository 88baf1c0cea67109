package org.bukkit.block.data;

import org.bukkit.Material;

/** Stand-in for the Minecraft server: the state of a block. */
public interface BlockData extends Cloneable {

	Material getMaterial();

	BlockData clone();
}
