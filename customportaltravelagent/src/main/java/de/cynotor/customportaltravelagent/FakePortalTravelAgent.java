package de.cynotor.customportaltravelagent;

import java.util.Optional;

import net.minecraft.BlockUtil;
import net.minecraft.core.BlockPosition;
import net.minecraft.core.EnumDirection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.IBlockData;

import org.bukkit.Axis;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_17_R1.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_17_R1.block.impl.CraftPortal;

/**
 * Finds and builds portals in the world travelled to, for portals whose frames are of any material.
 */
public class FakePortalTravelAgent {

	/**
	 * The destination world. Every search and build happens only here.
	 */
	private World world;

	public FakePortalTravelAgent(World world) {
		this.world = world;
	}

	/**
	 * The opening of the portal nearest to pos, within 128 blocks horizontally (16 with shortRange), whose
	 * portal blocks stand on the frame's material; null when there is none.
	 */
	public BlockUtil.Rectangle findPortal(BlockPosition pos, boolean shortRange, IBlockData frame) {
		Material mat = CraftBlockData.fromData(frame).getMaterial();
		int radius = shortRange ? 16 : 128;
		Block nearest = null;
		double nearestDistance = Double.MAX_VALUE;
		for(int x = pos.getX() - radius; x <= pos.getX() + radius; x++) {
			for(int z = pos.getZ() - radius; z <= pos.getZ() + radius; z++) {
				for(int y = world.getMinHeight(); y < world.getMaxHeight(); y++) {
					Block b = world.getBlockAt(x, y, z);
					double distance = distance(pos, x, y, z);
					// The strict < keeps the first of equally near blocks, in x, then z, then y
					// scan order.
					if(distance < nearestDistance && b.getType() == Material.NETHER_PORTAL && b.getRelative(BlockFace.DOWN).getType() == mat) {
						nearest = b;
						nearestDistance = distance;
					}
				}
			}
		}
		if(nearest == null) return null;

		// walk to the lowest corner along the portal's axis, then measure width and height
		BlockFace along = ((CraftPortal) nearest.getBlockData()).getAxis() == Axis.Z ? BlockFace.SOUTH : BlockFace.EAST;
		// nearest stands on the frame, so it is in the bottom row and the corner is the bottom
		// corner.
		Block corner = nearest;
		while(corner.getRelative(along.getOppositeFace()).getType() == Material.NETHER_PORTAL) {
			corner = corner.getRelative(along.getOppositeFace());
		}
		// b is the width along the axis and c the height. A 2x3 opening gives b 2, c 3.
		return new BlockUtil.Rectangle(new BlockPosition(corner.getX(), corner.getY(), corner.getZ()), count(corner, along), count(corner, BlockFace.UP));
	}

	/**
	 * Builds a frame 4 wide along axis and 5 high at the nearest place within radius where it fits in
	 * air on solid ground, else at pos; returns its 2 by 3 opening, filled with portal blocks.
	 */
	public Optional<BlockUtil.Rectangle> createPortal(BlockPosition pos, EnumDirection.EnumAxis axis, Entity entity, int radius, IBlockData frame) {
		Material mat = CraftBlockData.fromData(frame).getMaterial();
		BlockFace along = axis == EnumDirection.EnumAxis.c ? BlockFace.SOUTH : BlockFace.EAST;
		// Y is clamped so the 5-high frame ends below the top. With pos.y 300 and max height 256,
		// by becomes 251.
		int bx = pos.getX(), by = Math.max(world.getMinHeight(), Math.min(world.getMaxHeight() - 5, pos.getY())), bz = pos.getZ();
		double nearestDistance = Double.MAX_VALUE;
		for(int x = pos.getX() - radius; x <= pos.getX() + radius; x++) {
			for(int z = pos.getZ() - radius; z <= pos.getZ() + radius; z++) {
				// Only columns within a circle are tried. With radius 16, dx 12 and dz 12 give 288
				// > 256, so that column is skipped.
				if((x - pos.getX()) * (x - pos.getX()) + (z - pos.getZ()) * (z - pos.getZ()) > radius * radius) continue;
				// y starts one above the minimum, so fits can check the row below for solid
				// ground.
				for(int y = world.getMinHeight() + 1; y <= world.getMaxHeight() - 5; y++) {
					double distance = distance(pos, x, y, z);
					if(distance < nearestDistance && fits(world.getBlockAt(x, y, z), along)) {
						bx = x;
						by = y;
						bz = z;
						nearestDistance = distance;
					}
				}
			}
		}

		// If no spot fits, the frame is built at the clamped pos anyway, overwriting whatever is
		// there.
		Block base = world.getBlockAt(bx, by, bz);
		Axis portalAxis = along == BlockFace.SOUTH ? Axis.Z : Axis.X;
		for(int w = 0; w < 4; w++) {
			for(int h = 0; h < 5; h++) {
				Block b = relative(base, along, w, h);
				// The outer ring is frame. The inner 2 by 3 gets portal blocks.
				if(w == 0 || w == 3 || h == 0 || h == 4) {
					b.setType(mat);
				}else {
					CraftPortal portal = (CraftPortal) Material.NETHER_PORTAL.createBlockData();
					portal.setAxis(portalAxis);
					b.setBlockData(portal);
				}
			}
		}
		Block corner = relative(base, along, 1, 1);
		// This is always present. The result is never empty.
		return Optional.of(new BlockUtil.Rectangle(new BlockPosition(corner.getX(), corner.getY(), corner.getZ()), 2, 3));
	}

	/** A 4 by 5 frame fits at base when all of it is air and the 4 blocks below it are solid. */
	private static boolean fits(Block base, BlockFace along) {
		for(int w = 0; w < 4; w++) {
			if(!relative(base, along, w, -1).getType().isSolid()) return false;
			for(int h = 0; h < 5; h++) {
				if(!relative(base, along, w, h).getType().isAir()) return false;
			}
		}
		return true;
	}

	private static Block relative(Block base, BlockFace along, int w, int h) {
		return base.getWorld().getBlockAt(base.getX() + along.getModX() * w, base.getY() + h, base.getZ() + along.getModZ() * w);
	}

	/** How many portal blocks stand in a row from b towards face, b included. */
	private static int count(Block b, BlockFace face) {
		int n = 0;
		while(b.getType() == Material.NETHER_PORTAL) {
			n++;
			b = b.getRelative(face);
		}
		return n;
	}

	/** The squared distance from pos. */
	private static double distance(BlockPosition pos, int x, int y, int z) {
		double dx = x - pos.getX(), dy = y - pos.getY(), dz = z - pos.getZ();
		return dx * dx + dy * dy + dz * dz;
	}
}
