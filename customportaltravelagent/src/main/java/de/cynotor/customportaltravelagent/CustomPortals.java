/*
 * Detects a frame of a given block type around a fire location and, if the opening inside fits a
 * TravelTarget's size limits and is all air, fills it with nether portal blocks one server tick
 * later. tryCustomPortal walks the inside of the frame, stepping along one frame wall, turning
 * when it meets frame material, and recording each opening block until the loop closes. It tries
 * the north-south plane first and then the east-west plane. The bounding box of the walked blocks
 * is checked by isEmpty and then filled by fillPortal.
 */
package de.cynotor.customportaltravelagent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Axis;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_17_R1.block.impl.CraftPortal;
import org.bukkit.event.Listener;
import org.bukkit.util.Vector;

public class CustomPortals implements Listener {


	/**
	 * Starts the search in the north-south plane; the other overload retries east-west by itself
	 * on failure.
	 */
	public static boolean tryCustomPortal(Location fireloc, Material target, TravelTarget travelTarget) {

		return tryCustomPortal(fireloc, target, BlockFace.NORTH, travelTarget);
	}
	
	
	/**
	 * Returns true only when a fill has been scheduled; the block under fireloc must be the frame
	 * type, or this plane is skipped at once.
	 */
	public static boolean tryCustomPortal(Location fireloc, Material target, BlockFace origindir, TravelTarget travelTarget) {

		if(fireloc.getBlock().getRelative(BlockFace.DOWN).getType() == target) {
			// dir is the walking heading and portalblockdir the side where the frame wall lies, so
			// the walk starts heading north along the floor.
			BlockFace dir = origindir;
			BlockFace portalblockdir = BlockFace.DOWN;
			
			boolean working = true ;
			Block start = fireloc.getBlock();
			Block last = start;
			
			List<Block> portalblocks = new ArrayList<>();
			
			int width = 1;
			int height = 1;
			
			boolean placeportal = false;
			
			// The walk also ends as soon as either counted size passes its maximum.
			while(working && width <= travelTarget.maxWidth && height <= travelTarget.maxHeight) {
				
				Block nextair = last.getRelative(dir);
				
				if(!nextair.getType().isAir()) {
					if(nextair.getType() == target) {
						// Both branches turn the same way, e.g. heading NORTH with the frame DOWN
						// meets frame ahead and continues UP with the frame on the NORTH side.
						if(dir.getModY() == 0) {

							BlockFace otherdir = dir;
							dir = portalblockdir.getOppositeFace();
							portalblockdir = otherdir;
							
						}else {

							BlockFace otherdir = dir;
							dir = portalblockdir.getOppositeFace();
							portalblockdir = otherdir;
						}
						// Turned back to the start's own heading: the walk has gone round the
						// whole opening, e.g. a one-block opening with no step taken.
						if(last.equals(start) && dir == origindir) {
							placeportal = true;
							break;
						}
					}else {
						working = false;
					}
				}else {

					// An air block is only taken if it still has frame material on the wall side;
					// otherwise the opening is not enclosed and the walk fails.
					if(nextair.getRelative(portalblockdir).getType() == target) {
						
						// placeportal wenn nextair stimmt
						if(portalblocks.contains(nextair)) {

							placeportal = true;
							break;
						}
							
						
						// Width counts steps in origindir and height counts UP steps, both
						// starting at 1 for the start block, e.g. two steps north give width 3.
						if(dir.getModY() == 0) {
							
							if(dir == origindir) {
								width++;
							}
						}else {
							if(dir == BlockFace.UP) {
								height++;
							}
						}
						portalblocks.add(nextair);
						last = nextair;
						
					}else {
						working = false;
					}
				}
			}
			
			
			// The size limits are inclusive on both ends.
			if(placeportal && width <= travelTarget.maxWidth && height <= travelTarget.maxHeight && width >= travelTarget.minWidth && height >= travelTarget.minHeight) {
				// portal ist richtig

					//Min und max location von portal
					portalblocks.add(start);
					// The start block is now in the list, so the box below also covers it.
					int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE, minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
					for(Block b : portalblocks) {
						minX = Math.min(b.getX(), minX);
						minY = Math.min(b.getY(), minY);
						minZ = Math.min(b.getZ(), minZ);
						
						maxX = Math.max(b.getX(), maxX);
						maxY = Math.max(b.getY(), maxY);
						maxZ = Math.max(b.getZ(), maxZ);
					}
					
					
					
					Block min = fireloc.getWorld().getBlockAt(minX, minY, minZ);
					Block max = fireloc.getWorld().getBlockAt(maxX, maxY, maxZ);
					
					// The fill is skipped, and this plane fails, if any block in the box is not
					// air.
					if(isEmpty(min, max)) {
					
						// Portal Block setzen
						Bukkit.getScheduler().runTaskLater(CustomPortalTravelAgent.main, new Runnable() {
							
							@Override
							public void run() {

								fillPortal(origindir, min, max);
							}
						}, 1l);
						
						// The fill itself runs one tick after this true is returned.
						return true;
					}
				
				
				
			}
		}
		
		// The east retry returns false on its own failure because its origindir is not NORTH, so
		// at most two planes are tried.
		if(origindir == BlockFace.NORTH) {
			return tryCustomPortal(fireloc, target, BlockFace.EAST, travelTarget);
		}else {
			return false;
		}
		
		
	}

	private static Vector[] normalize(Block first, Block second) {

		int minX = Math.min(first.getX(), second.getX());
		int maxX = Math.max(first.getX(), second.getX());
		
		int minY = Math.min(first.getY(), second.getY());
		int maxY = Math.max(first.getY(), second.getY());
		
		int minZ = Math.min(first.getZ(), second.getZ());
		int maxZ = Math.max(first.getZ(), second.getZ());
		
		Vector min = new Vector(minX, minY, minZ);
		Vector max = new Vector(maxX, maxY, maxZ);
				
		return new Vector[] {min, max};
	}
	

	private static boolean isEmpty(Block first, Block second) {
		
		Vector min, max;
		min = first.getLocation().toVector();
		max = second.getLocation().toVector();
		
		
		// Bounds are inclusive and first is taken as the lower corner, as tryCustomPortal passes
		// it.
		for(int x = min.getBlockX() ; x <= max.getX() ; x++) {
			for(int y = min.getBlockY() ; y <= max.getY() ; y++) {
				for(int z = min.getBlockZ() ; z <= max.getZ() ; z++) {
					Block block = first.getWorld().getBlockAt(x, y, z);
					if(!block.getType().isAir()) {
						return false;
					}
				}
			}
		}
				
		
		return true;
	}
	private static void fillPortal(BlockFace blockFace, Block first, Block second) {
		Vector min, max;
		
		min = first.getLocation().toVector();
		max = second.getLocation().toVector();
		
		
		for(int x = min.getBlockX() ; x <= max.getX() ; x++) {
			for(int y = min.getBlockY() ; y <= max.getY() ; y++) {
				for(int z = min.getBlockZ() ; z <= max.getZ() ; z++) {
					Block block = first.getWorld().getBlockAt(x, y, z);
							
					block.setType(Material.NETHER_PORTAL);
							
					// CraftPortal is a CraftBukkit class tied to one server build; the changed
					// data is written back below.
					CraftPortal cp = (CraftPortal) block.getBlockData();
							
					// A walk in the north direction runs along Z, so those portals get Axis.Z and
					// east-west ones Axis.X.
					if(blockFace == BlockFace.NORTH) {
						cp.setAxis(Axis.Z);
					}else {
						cp.setAxis(Axis.X);
					}
					block.setBlockData(cp);
						
				}
			}
		}
		
	}
}
