/*
 * Bukkit plugin that lets players light portals on configured frame materials and sends them
 * between the worlds set for each material. ConfigHelper fills the shared static maps in onEnable:
 * portaltypes holds active agents and delayedportals holds agents with a world not loaded; the
 * world load and unload listeners move agents between the two. onIgnite builds a portal through
 * CustomPortals when a flame is lit on a registered material. onPortal reads the material under
 * the portal, finds or creates a matching portal in the other world via FakePortalTravelAgent,
 * runs the configured commands and messages, teleports the player itself and cancels the server's
 * own handling.
 */
package de.cynotor.customportaltravelagent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;

import net.minecraft.BlockUtil;
import net.minecraft.core.BlockPosition;
import net.minecraft.core.EnumDirection;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.level.block.state.IBlockData;

import org.bukkit.Axis;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_17_R1.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_17_R1.block.impl.CraftPortal;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.BoundingBox;

public class CustomPortalTravelAgent extends JavaPlugin implements Listener{

	/**
	 * Agents whose main or target world was not loaded when last checked, keyed by frame material.
	 */
	public static HashMap<Material, List<TravelTarget>> delayedportals = new HashMap<Material, List<TravelTarget>>();
	public static CustomPortalTravelAgent main;
	public static HashMap<Material, List<TravelTarget>> portaltypes = new HashMap<Material, List<TravelTarget>>();
	
	public void onEnable() {
		// Must be set before ConfigHelper runs, since it logs through this field.
		main = this;
		Bukkit.getPluginManager().registerEvents(this, main);
		new ConfigHelper();
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onUnloadWorld(WorldUnloadEvent e) {
		World w = e.getWorld();
		String ws = w.getName();
		
		List<Material> torem = new ArrayList<Material>();
		
		// Removals are collected first and applied after each loop, because changing a list or map
		// while iterating over it would throw ConcurrentModificationException.
		for(Material m:portaltypes.keySet()) {
			List<TravelTarget> tt_list = portaltypes.get(m);
			List<TravelTarget> remove = new ArrayList<TravelTarget>();
			for(TravelTarget tt:tt_list) {
				// Losing either world is enough to park the agent.
				if(ws.equals(tt.toWorld) || ws.equals(tt.fromWorld)) {
					if(!delayedportals.containsKey(m)) {
						delayedportals.put(m, new ArrayList<TravelTarget>());
					}
					delayedportals.get(m).add(tt);
					remove.add(tt);
					main.getLogger().log(Level.INFO, "Found unload of a World for the TravelAgent between '"+tt.fromWorld+"' and '"+tt.toWorld+"' - delaying the TravelAgent now!");
				}
			}
			
			for(TravelTarget tt:remove) {
				tt_list.remove(tt);
			}
			
			if(tt_list.size() == 0) {
				torem.add(m);
			}
		}

		for(Material m:torem) {
			portaltypes.remove(m);
		}
		
		
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onLoadWorld(WorldLoadEvent e) {
		
		List<Material> torem = new ArrayList<Material>();
		
		for(Material m:delayedportals.keySet()) {
			List<TravelTarget> tt_list = delayedportals.get(m);
			List<TravelTarget> remove = new ArrayList<TravelTarget>();
			for(TravelTarget tt:tt_list) {
				// An agent moves back only once both of its worlds exist, so loading one of two
				// missing worlds leaves it delayed.
				if((Bukkit.getWorld(tt.fromWorld) != null) && (Bukkit.getWorld(tt.toWorld) != null)) {
					if(!portaltypes.containsKey(m)) {
						portaltypes.put(m, new ArrayList<TravelTarget>());
					}
					
					portaltypes.get(m).add(tt);
					remove.add(tt);
					main.getLogger().log(Level.INFO, "Found delayed load of the Worlds for the TravelAgent between '"+tt.fromWorld+"' and '"+tt.toWorld+"' - loading them now!");
				}
			}
			
			for(TravelTarget tt:remove) {
				tt_list.remove(tt);
			}
			
			if(tt_list.size() == 0) {
				torem.add(m);
			}
		}
		
		for(Material m:torem) {
			delayedportals.remove(m);
		}
		
		
	}
	
	
	@EventHandler
	public void defaultPortalCreate(PortalCreateEvent e) {
		// Every fire-lit portal creation is cancelled; portals on configured materials come from
		// onIgnite instead.
		if(e.getReason() == PortalCreateEvent.CreateReason.FIRE) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPortal(PlayerPortalEvent e) {
		Player p = e.getPlayer();
		Location l = p.getLocation();

		// Only nether-portal travel is handled; other causes proceed unchanged.
		if (e.getCause() != PlayerTeleportEvent.TeleportCause.NETHER_PORTAL) return;
		
		BoundingBox bb = p.getBoundingBox();
		
		Block bottomportalblock = null;

		// The player's bounding box corners give the range of block coordinates scanned below,
		// covering every block the player overlaps.
		Location min = new Location(l.getWorld(), bb.getMinX(), bb.getMinY(), bb.getMinZ());
		Location max = new Location(l.getWorld(), bb.getMaxX(), bb.getMaxY(), bb.getMaxZ());
		
		// find the first block below a portal block the player touches
		outer:for(int x = min.getBlockX(); x<=max.getBlockX(); x++) {
			for(int y = min.getBlockY(); y<=max.getBlockY(); y++) {
				for(int z = min.getBlockZ(); z<=max.getBlockZ(); z++) {
					Block b = l.getWorld().getBlockAt(x, y, z);
					if(b.getType() == Material.NETHER_PORTAL) {
						// Walks down the portal column to the frame; a player in portal blocks at
						// y 64–66 ends on the frame block at y 63.
						Block down = b.getRelative(BlockFace.DOWN); 
						while(down.getType() == Material.NETHER_PORTAL) {
							down = down.getRelative(BlockFace.DOWN);
						}
						if(down.getType() != b.getType()) {
							bottomportalblock = down;
							break outer;
						}
					}
				}
			}
		}
		
		// With air under the portal, the event is returned uncancelled and the server handles the
		// travel.
		if((bottomportalblock == null) || (bottomportalblock.getType().isAir())) return;
		
		// Portals on unregistered materials lead nowhere.
		if (!portaltypes.containsKey(bottomportalblock.getType())) {
			e.setCancelled(true);
			return; // no portal target
		}
		
		// NMS block state of the frame material, passed to findPortal and createPortal.
		IBlockData search = ((CraftBlockData) bottomportalblock.getType().createBlockData()).getState();
		
		
		TravelTarget tt = null;
		
		// The first agent on this material that links the player's current world is used, so list
		// order decides among several.
		for(TravelTarget tts:portaltypes.get(bottomportalblock.getType())) {
			if(tts.toWorld.equals(p.getWorld().getName()) || tts.fromWorld.equals(p.getWorld().getName())) {
				tt = tts;
				break;
			}
		}
		if(tt == null) return;
		
		// A denied player gets the message and no travel; the event is still cancelled at the end.
		if(!tt.use_perm.equals("null") && !p.hasPermission(tt.use_perm)) {
			if(tt.onNoPermToUse.length() > 0) p.sendMessage(tt.onNoPermToUse); 
		}else {
			World fromWorld = null;
			World toWorld = null;
			// From the main world the trip goes to the target world; from the target world it goes
			// back.
			if(p.getWorld().getName().equals(tt.fromWorld)) {
				fromWorld = Bukkit.getWorld(tt.fromWorld);
				toWorld = Bukkit.getWorld(tt.toWorld);
			}else {
				fromWorld = Bukkit.getWorld(tt.toWorld);
				toWorld = Bukkit.getWorld(tt.fromWorld);
			}
			
			WorldServer thisworld = ((CraftWorld) fromWorld).getHandle();
			WorldServer other = ((CraftWorld) toWorld).getHandle();
        
			FakePortalTravelAgent fpta = new FakePortalTravelAgent(toWorld);
			
			// X and Z are scaled by the ratio of the worlds' coordinate scales and Y is kept:
			// overworld x 800 with scales 1 and 8 gives nether x 100, and nether x 100 gives
			// overworld x 800.
			BlockPosition searchpos = new BlockPosition(l.getX() * thisworld.getDimensionManager().getCoordinateScale() / other.getDimensionManager().getCoordinateScale(), l.getY(), l.getZ() * thisworld.getDimensionManager().getCoordinateScale() / other.getDimensionManager().getCoordinateScale());
			
			
			
			
			BlockUtil.Rectangle rect = fpta.findPortal(searchpos, false, search);
			if(rect == null) {
				boolean createnew = false;
				
				// Leaving the main world may build a portal in the target world if createtarget is
				// set, and the reverse direction uses createmain.
				if(fromWorld.getName().equals(tt.fromWorld)) {
					createnew = tt.createtarget;
				}else if(fromWorld.getName().equals(tt.toWorld)) {
					createnew = tt.createmain;
				}
				
				if(createnew) {
					// Portal erstellen
					Optional<BlockUtil.Rectangle> opti = fpta.createPortal(searchpos, EnumDirection.EnumAxis.a, null, 16, search);
					if(opti.isPresent()) rect = opti.get();
				}
			}
			if(rect != null) {
				BlockPosition bp = rect.a;
				
				// rect.a is the portal's corner block in the destination world.
				Location newto = new Location(toWorld, bp.getX(), bp.getY(), bp.getZ());
				
				if(newto.getBlock().getType() == Material.NETHER_PORTAL) {
					CraftPortal cp = (CraftPortal) newto.getBlock().getBlockData();
					// Shifts the player half of rect.b along the portal's axis and half a block
					// across it; with corner x 10 and rect.b 2 on an X-axis portal, x becomes 11.
					// Yaw 90 or 0 faces the player through the portal.
					if(cp.getAxis() == Axis.Z) {
						newto.setZ(newto.getZ() + (rect.b * 0.5));
						newto.setX(newto.getX() + 0.5);
						newto.setYaw(90);
					}else {
						newto.setX(newto.getX() + (rect.b * 0.5));
						newto.setZ(newto.getZ() + 0.5);
						newto.setYaw(0);
					}
				}
				// Textnachricht und Commandnachricht und so

				e.setTo(newto);
				boolean teleport = true;
				
				
				if(fromWorld.getName().equals(tt.fromWorld)) {
					if(tt.cmds_entermain.size() > 0) {
						for(String cmdinfo:tt.cmds_entermain) {
							// Entries look like "player: cmd" or "server: cmd". The text is split
							// at the first colon and one character after it is dropped, so
							// "server: give <playername> diamond" runs "give Steve diamond" from
							// the console for player Steve. Entries without a colon are skipped,
							// and a command starting with "tp" stops the plugin's own teleport.
							String[] cmd = cmdinfo.split(":", 2);
							if(cmd.length == 2) {
								String realcmd = cmd[1].substring(1).replace("<playername>", p.getName());
								if(realcmd.startsWith("tp")) teleport = false;
								
								if(cmd[0].equals("player")) Bukkit.dispatchCommand(p, realcmd);
								if(cmd[0].equals("server")) Bukkit.dispatchCommand(Bukkit.getConsoleSender(), realcmd);
							}
						}
					}
					if(tt.onenterMain.length() > 0) p.sendMessage(tt.onenterMain);
				}else if(fromWorld.getName().equals(tt.toWorld)) {
					if(tt.cmds_entertarget.size() > 0) {
						for(String cmdinfo:tt.cmds_entertarget) {
							String[] cmd = cmdinfo.split(":", 2);
							if(cmd.length == 2) {
								String realcmd = cmd[1].substring(1).replace("<playername>", p.getName());
								if(realcmd.startsWith("tp")) teleport = false;
								if(cmd[0].equals("player")) Bukkit.dispatchCommand(p, realcmd);
								if(cmd[0].equals("server")) Bukkit.dispatchCommand(Bukkit.getConsoleSender(), realcmd);
							}
						}
					}
					if(tt.onenterTarget.length() > 0) p.sendMessage(tt.onenterTarget);
				}
				
			
				// The plugin moves the player itself, since the event is cancelled below.
				if(teleport) p.teleport(newto);
			}
		}
		
		// Reached on every path past the agent lookup, so the server never runs its own travel or
		// portal creation for these portals.
		e.setCanCreatePortal(false);
		e.setCancelled(true);
	}
	
	@EventHandler
	public void onIgnite(BlockIgniteEvent e) {
		// The frame material is read from the block under the flame.
		Material blockmat = e.getBlock().getRelative(BlockFace.DOWN).getType();
		if(portaltypes.containsKey(blockmat)) {
			TravelTarget tt = null;
			
			String wo = e.getBlock().getWorld().getName();
			for(TravelTarget tts:portaltypes.get(blockmat)) {
				if(wo.equals(tts.fromWorld) || wo.equals(tts.toWorld)) {
					tt = tts;
					break;
				}
			}
			if(tt == null) return;
			
			boolean allow = false;
			
			// Ignitions without a player are allowed without a permission check.
			if(e.getPlayer() != null) {
				if((tt.create_perm.equals("null")) || e.getPlayer().hasPermission(tt.create_perm)) {
					allow = true;
				}else {
					if(tt.onNoPermToCreate.length() > 0) e.getPlayer().sendMessage(tt.onNoPermToCreate);
				}
			}else {
				allow = true;
			}
			
			if(allow) {
				// Returns whether a portal was built; only then is the ignition cancelled,
				// otherwise the fire lights normally.
				boolean created = CustomPortals.tryCustomPortal(e.getBlock().getLocation(), blockmat, tt);
				if(created) {
					if(e.getPlayer() != null) {
						if(wo.equals(tt.fromWorld)) {
							if(tt.oncreateMain.length() > 0) e.getPlayer().sendMessage(tt.oncreateMain);
						}else if(wo.equals(tt.toWorld)) {
							if(tt.oncreateTarget.length() > 0) e.getPlayer().sendMessage(tt.oncreateTarget);
						}
					}
					
					
					e.setCancelled(true);
				}
			}
		}
	}
	
}
