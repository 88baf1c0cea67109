/** Stand-in for the Minecraft server: the block data of NETHER_PORTAL, which keeps its axis. */
package org.bukkit.craftbukkit.v1_17_R1.block.impl;

import org.bukkit.Axis;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_17_R1.block.data.CraftBlockData;

public class CraftPortal extends CraftBlockData {

	private Axis axis = Axis.X;

	public CraftPortal() {
		super(Material.NETHER_PORTAL);
	}

	public Axis getAxis() {
		return axis;
	}

	public void setAxis(Axis axis) {
		this.axis = axis;
	}
}
