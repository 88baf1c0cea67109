/** Stand-in for the Minecraft server: the state of a block. */
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {

	Material getMaterial();

	BlockData clone();
}
