/*
 * Turns a player's death drops and experience into a saved grave, then once a second guides that
 * player to the nearest grave in their current world with a navigation boss bar, and hands the
 * contents back when they come within one block of it. Graves live in the static graveDatas map
 * keyed by owner, which is filled from per-player folders at startup and by onDeath. The timer in
 * run reads that map, spawns and filters holograms, picks the nearest grave, and records it in
 * active_grave beside its bar in active_graveBar. Those two maps change together at every removal
 * site. onEnable must set main before run schedules the task, because the timer and its delayed
 * tasks are scheduled against it.
 */
package de.cynotor.graveheads;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class GraveHeads extends JavaPlugin implements Listener{

	/**
	 * Every known grave per owner UUID; a key is only created together with its first grave, and
	 * the pickup path removes the key once its list is empty.
	 */
	public static HashMap<UUID, List<GraveData>> graveDatas = new HashMap<>();
	
	/**
	 * The grave each player is currently guided to, kept key for key with active_graveBar.
	 */
	public static HashMap<UUID, GraveData> active_grave = new HashMap<>();
	public static HashMap<UUID, NaviBossBar> active_graveBar = new HashMap<>();
	public static List<UUID> blocked = new ArrayList<>(); // blocked for 20 ticks after a pickup
	
	/**
	 * Set first in onEnable; the repeating timer and the delayed unblock task are both scheduled
	 * against this instance.
	 */
	public static GraveHeads main;
	public static BukkitTask task;
	
	@Override
	public void onDisable() {
		
		// Only bars and holograms are taken down on shutdown; grave files stay on disk, so
		// loadGraveData rebuilds the maps on the next start.
		for(NaviBossBar nbb : active_graveBar.values())nbb.removeAll();
		
		for(List<GraveData> datas : graveDatas.values()) {
			for(GraveData gd : datas) {
				if(gd.holoSpawned)gd.despawnHolos();
			}
		}
	}
	
	@Override 
	public void onEnable() {
		main = this;
		// Config is read before listeners and the timer start, since both read ConfigHelper's
		// static fields.
		new ConfigHelper(); // loadconfig
		
		Bukkit.getPluginManager().registerEvents(this, this);
		// Graves are loaded before run so that the very first timer pass already sees them.
		loadGraveData();
		run();
		
		CommandHandler ch = new CommandHandler();
		getCommand("graveheads").setExecutor(ch);
		getCommand("graveheads").setTabCompleter(ch);
		
		getCommand("gh").setExecutor(ch);
		getCommand("gh").setTabCompleter(ch);
		
		
	}
	
	public void run() {
		// Starts with no delay and repeats every 20 ticks. Each pass drops navigation for offline
		// players, then spawns or filters holograms, then updates bars for online players.
		task = Bukkit.getScheduler().runTaskTimer(main, new Runnable() {
			
			@Override
			public void run() {
				// With no graves at all the whole pass is skipped, including the offline cleanup.
				if(graveDatas.size() > 0) {

					// Remove offline players
					List<UUID> remove = new ArrayList<>();
					// Keys are collected first and removed afterwards, because removing from
					// active_grave while iterating its key set would throw
					// ConcurrentModificationException.
					for(UUID u : active_grave.keySet()) {
						if(Bukkit.getPlayer(u) == null) {
							remove.add(u);
						}
					}
					for(UUID uuid : remove) {
						active_grave.remove(uuid);
						active_graveBar.get(uuid).removeAll();
						active_graveBar.remove(uuid);
					}
					
					// Load Grave Holos
					for(List<GraveData> datas : graveDatas.values()) {
						for(GraveData gd : datas) {
							if(!gd.holoSpawned) {
								// A hologram is spawned only once the grave's location is loaded
								// and its world holds at least one player.
								if(gd.ready && gd.loc != null) {
									if(gd.loc.getWorld().getPlayers().size() > 0) {
										gd.spawnHolos();
									}
								}
							}else {
								for(Holo h : gd.holos) {
									// Show holo to the players of its world
									for(Player p : h.loc.getWorld().getPlayers()) {
										if(ConfigHelper.graveVisibleForEveryone) {
											h.add(p);
										}else if(p.getUniqueId().equals(gd.owner)) {
											h.add(p);
										}
									}
									// The set is copied before iterating because h.remove changes
									// h.players during the loop. Without GraveStoneVisibleForEveryone
									// only the owner keeps it.
									for(Player p : new ArrayList<>(h.players)) {
										if(p.isOnline() && p.isValid() && (ConfigHelper.graveVisibleForEveryone || p.getUniqueId().equals(gd.owner))) {
											// still online, keep
										}else {
											h.remove(p);
										}
									}
								}
								
							}
						}
					}
					
					for(Player p : Bukkit.getOnlinePlayers()) {
						// Players in blocked have just picked up a grave and are skipped until the
						// 20-tick task releases them.
						if(p.isValid() && !p.isDead() && !blocked.contains(p.getUniqueId())) {
							if(p.getGameMode() != GameMode.SPECTATOR) {
								
								if(graveDatas.containsKey(p.getUniqueId())) {
									
									
									List<GraveData> gravedatas = graveDatas.get(p.getUniqueId());
									
									World w = p.getWorld();
									Location ploc = p.getLocation();
									List<GraveData> world_graves = new ArrayList<>();
									for(Iterator<GraveData> gditer = gravedatas.iterator();gditer.hasNext();) {
																		
										GraveData gd = gditer.next();
										// A grave whose location is not ready yet gets a load
										// attempt here; a failed attempt just leaves it out until
										// a later pass.
										if(gd.ready || gd.tryToLoadLocation()) {
											
											if(gd.loc.getWorld() != null && gd.loc.getWorld().equals(w)) {
												world_graves.add(gd);
											}
										}
										
										
									}
									// With no grave in the player's current world, any running bar
									// is stopped and both active maps are cleared for that player.
									if(world_graves.size() == 0) {
										if(active_graveBar.containsKey(p.getUniqueId())) {
											active_grave.remove(p.getUniqueId());
											active_graveBar.get(p.getUniqueId()).stop();
											active_graveBar.remove(p.getUniqueId());
										}
										continue;
									}
									
							
									// calculate the nearest grave data !!!
									GraveData nearest = null;
									for(GraveData gd : world_graves) {
										// Strict greater-than keeps the earlier grave on a tie:
										// with two graves both 10 blocks away, the first in list
										// order stays nearest.
										if(nearest == null || nearest.loc.distance(ploc) > gd.loc.distance(ploc) ) {
											nearest = gd;
										}
									}
								
									if(nearest != null) {
										// start Bossbar showing with progress
										
										NaviBossBar bar = null;
										UUID puuid = p.getUniqueId();
										
										// An existing bar is retargeted to nearest.loc itself,
										// without the one-block lift applied when a bar is
										// created.
										if(active_graveBar.containsKey(puuid)) {
											bar = active_graveBar.get(puuid);
											bar.setTargetLocation(nearest.loc);
										}else {
											// The bar aims 1 block above a copy of the grave's
											// location; the stored location stays where it is.
											bar = new NaviBossBar(p, nearest.loc.clone().add(0.0d,1.0d,0.0d), BarColor.BLUE, BarStyle.SEGMENTED_20, new BarFlag[0]);
											if(!ConfigHelper.naviBossbar_active) {
												bar.hide();
											}
											
											active_graveBar.put(puuid, bar);
											bar.setReachRange(2);
											
											bar.setNaviMessage(new NaviBossBar.NaviMessage() {
												
												// State belonging to this one bar: shouldstop flips
												// once at pickup and never resets, and ticks cycles
												// the bar text.
												private boolean shouldstop = false;
												private int ticks = 0;
												
												private void removePlayerLater(UUID uuid) {
													blocked.remove(uuid);
												}
												
												@Override
												public boolean showHeightArrows(double distance_to_target, double reachrange, double barscale,
														Location target) {
													if(distance_to_target > 1.0d && !shouldstop)return true;
													return false;
												}
												
												@Override
												public boolean showDirectionArrows(double distance_to_target, double reachrange, double barscale, Location target) {
													if(distance_to_target > 1.0d && !shouldstop) {
														return true;
													}else {
														return false;
													}
												}
												
												@Override
												public String getMessage(double distance_to_target, double reachrange, double barscale, Location target) {
													ticks++;
													
													if(shouldstop) {
														return ConfigHelper.msgBar_ItemsPickedUp; // once picked up, always this message
													}
													// ticks therefore stays within 1 to 100, so the
													// first 49 calls show msg1 and the rest show msg2.
													// For example, at ticks 60 and a distance of 12.4,
													// msg2 is shown with {distance} replaced by 12.
													if(ticks > 100)ticks -= 100;
													
													
													
													if(distance_to_target <= 1.0d && !shouldstop) { // REACHED
														// The grave is read from active_grave at the moment
														// of reaching, so the pickup applies to whichever
														// grave the timer assigned most recently.
														GraveData currentData = active_grave.get(puuid);
														if(currentData != null) {
															blocked.add(puuid);
															shouldstop = true;
															Bukkit.getScheduler().runTaskLater(main, ()-> removePlayerLater(puuid), 20L);
															
															p.sendMessage(ConfigHelper.msg_ItemsPickedUp);
														
															currentData.onPickUp(p);
															
															// The file is deleted and the grave is dropped from
															// graveDatas right after the pickup, so neither a
															// restart nor the next timer pass offers it again.
															currentData.origin.delete();
															
															graveDatas.get(puuid).remove(currentData);
															
															if(graveDatas.get(puuid).size() == 0) {
																graveDatas.remove(puuid);
															}
															
															
															currentData.despawnHolos();
															
															active_graveBar.get(puuid).stop();
															active_graveBar.remove(puuid);
															active_grave.remove(puuid);
														}
														
													}
													
													if(ticks < 50) {
														return ConfigHelper.msgBar_msg1;
													}else {
														return ConfigHelper.msgBar_msg2.replace("{distance}", Math.round(distance_to_target) + "");
													}
													
												}
												
												
												@Override
												public double getBarProgress(double distance, double reachrange, double barscale, Location target) {
													// Below 128 blocks the divisor is 128, so 32 blocks
													// gives 1 - 0.25 = 0.75. At 128 blocks or more the
													// ratio is 1 and progress is 0.
													return 1.0d - Math.min(1.0d,  distance / Math.max(distance, 128.0d) );
												}
											});
											
										}
										
										
										// Assigned on every pass, so the target switches when
										// another grave becomes nearer.
										active_grave.put(puuid, nearest);
										
									}
								}
								
							}
						}
					}
					
					
				}
			}
		}, 0L, 20L);
	}
	
	public void loadGraveData() {
		// The relative path resolves against the server's working directory. Inside it there is
		// one folder per owner, named by UUID, holding one YAML file per grave.
		File dir = new File("plugins/GraveHeads/playerdata");
		if(!dir.exists()) {
			dir.mkdirs();
		}
		File[] playerFiles = dir.listFiles();
		// listFiles returns null if the path is not a directory or cannot be read.
		if(playerFiles != null && playerFiles.length > 0) {
		
			for(File playerfile : playerFiles) {
				UUID owner = UUID.fromString(playerfile.getName());
				if(owner != null) {
					File[] graveFiles = playerfile.listFiles();
					for(File grave : graveFiles) {
						YamlConfiguration cfg = YamlConfiguration.loadConfiguration(grave);
						GraveData data = new GraveData(owner, cfg, grave);
						// A grave whose items cannot be read is not loaded, so no pickup deletes its file.
						if(data.items == null) continue;
						
						if(!graveDatas.containsKey(owner)) {
							graveDatas.put(owner, new ArrayList<>());
						}
						graveDatas.get(owner).add(data);
					}
				}
			}
			
		}
	}
	
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		Player p = e.getPlayer();
		// Navigation is dropped on respawn; the next timer pass builds a fresh bar for the
		// player's new position.
		if(active_grave.containsKey(p.getUniqueId())) {
			active_graveBar.get(p.getUniqueId()).removeAll(); // Remove Player
			active_graveBar.remove(p.getUniqueId());
			active_grave.remove(p.getUniqueId());
		}
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		
		Player p = e.getEntity();
		
		List<ItemStack> drops = e.getDrops();
		float exp = p.getExp();
		int xplvl = p.getLevel();
		
		// With keepInventory the items stay with the player, so the grave gets none; keepLevel
		// zeroes the experience in the same way.
		boolean keepInv = e.getKeepInventory();
		boolean keepExp = e.getKeepLevel();
		
		if(keepInv)drops = new ArrayList<>();
		if(keepExp) {
			exp = 0;
			xplvl = 0;
		}
		
		// A grave is only created when something would otherwise be lost.
		if(xplvl != 0 || exp != 0.0f || drops.size() != 0) {
			
			
			UUID owner = p.getUniqueId();
			Location loc = p.getLocation();
			
			// Y Axis fix
			int minY = loc.getWorld().getMinHeight() + 2;
			int maxY = loc.getWorld().getMaxHeight()  - 2;
			
			// Steps down 0.1 block at a time through air until it meets a solid block or minY, so
			// a death in mid-air places the grave on the ground below.
			while(loc.getBlock().getType().isAir() && loc.getY() > minY) {
				loc.setY(loc.getY() - 0.1);
			}
			
			// Clamps Y to two blocks inside the world's height limits.
			loc.setY(Math.max(minY, Math.min(maxY, loc.getY())));
			
			
			p.sendMessage(ConfigHelper.msg_onDeath);
			
			// Drops are copied before the event's list is cleared, so the grave keeps the items
			// that the event no longer drops.
			GraveData data = new GraveData(owner, p.getName(), loc, new ArrayList<>(drops), exp, xplvl, System.currentTimeMillis());
			e.getDrops().clear();
			e.setDroppedExp(0);
			
			// The grave is written to disk before it is registered in memory.
			data.saveToFile();
			
			if(!graveDatas.containsKey(owner)) {
				graveDatas.put(owner, new ArrayList<>());
			}
			
			graveDatas.get(owner).add(data);
			
		}
		
	}
	
	
	
}
