/*
 * Holds one grave (owner, stored items, experience, level, time of death and location) together
 * with the hologram entities that show it. A grave is built either from its values and is ready at
 * once, or from a saved .gravedata YAML file, where it stays not ready until its world is loaded,
 * which tryToLoadLocation retries. spawnHolos needs ready and fills the lines configured in
 * ConfigHelper, and despawnHolos removes what it placed. saveToFile writes the format
 * loadFromConfig reads, and onPickUp hands the items and experience to a player.
 */
package de.cynotor.graveheads;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.level.levelgen.SeededRandom;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

public class GraveData {

	/**
	 * True between a spawnHolos and the next despawnHolos, which makes repeated calls of either do
	 * nothing.
	 */
	public boolean holoSpawned = false;
	public List<Holo> holos = new ArrayList<Holo>();
	
	public UUID owner;
	public List<ItemStack> items;
	public float exp;
	public Long timestamp;
	public String name;
	public Location loc;
	public int xplvl;
	public File origin = null;
	/**
	 * False while the saved world is not loaded and loc is unset; spawnHolos does nothing until it
	 * turns true.
	 */
	public boolean ready;
	
	
	public GraveData(UUID owner, YamlConfiguration cfg, File origin) {
		ready = false;
		this.owner = owner;
		this.origin = origin;
		loadFromConfig(cfg);
	}
	public GraveData(UUID owner, String name, Location loc, List<ItemStack> items, float exp, int lvl, Long time) {
		this.owner = owner;
		this.items = items;
		this.exp = exp;
		this.timestamp = time;
		this.name = name;
		this.loc = loc;
		xplvl = lvl;
		ready = true;
	}
	
	
	public void despawnHolos() {
		if(holoSpawned) {
			
			for(Holo h : holos) {
				h.despawn();
			}
			
			holoSpawned = false;
			holos.clear();
		}
	}
	
	
	@SuppressWarnings("deprecation")
	public void spawnHolos() {
		if( !holoSpawned && ready ) {
			
			
			Date date = new Date(this.timestamp);
			Calendar cal = Calendar.getInstance(); // get calendar instance
			cal.setTime(date); 
			
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH) + 1; // Note: zero based!
			int year = cal.get(Calendar.YEAR);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int min = cal.get(Calendar.MINUTE);
			
			
			
			String place_playername = Bukkit.getOfflinePlayer(owner).getName();
			// Two-digit padding: day 5 becomes "05", day 12 stays "12".
			String place_day = (day<10?"0":"")+day;
			String place_month = (month<10?"0":"")+month;
			String place_year = ""+year;
			String place_hour = (hour<10?"0":"")+hour;
			String place_minutes = (min<10?"0":"")+min;
			String place_items = items.size()+"";
			String place_xplvl = ""+xplvl;
			
			int holoIndex = 0;
			// One output line per configured line, in the same order, with every placeholder
			// replaced in each line.
			String[] holodata = new String[ ConfigHelper.gravestone_lines.length ];
			for(String s : ConfigHelper.gravestone_lines) {
				holodata[holoIndex] = s.replace("{playername}", place_playername).replace("{day}", place_day)
						.replace("{month}", place_month).replace("{year}", place_year)
						.replace("{hour}", place_hour).replace("{minutes}", place_minutes)
						.replace("{items}", place_items).replace("{xplvl}", place_xplvl);
				holoIndex++;
			}
			 
			holos = Holo.spawnHoloMenu(
					loc.clone().add(0,1+(holodata.length-3)*0.25,0)
					, -10, loc.getWorld().getPlayers()
					, holodata
					);
			
			
			
			Location headposloc = loc.clone().add(0,-0.6,0);
			

			SeededRandom seedrandom = new SeededRandom();
			seedrandom.a(loc.getBlockX(), loc.getBlockZ());
			float rotation = (float) (seedrandom.nextDouble() * 360);
			headposloc.setYaw(rotation);
			
			Holo headpos = new Holo(headposloc, "", -10, loc.getWorld().getPlayers());
			headpos.changeEquipment(EnumItemSlot.f, new ItemBuilder(Material.PLAYER_HEAD).setTexture(owner).build());
			
			
			// Kept in the same list, so despawnHolos removes the head together with the text
			// lines.
			holos.add(headpos);
			
			
			holoSpawned = true;
			
			
		}
	}
	
	
	public void saveToFile() {
		File dir = new File("plugins/GraveHeads/playerdata/"+owner);
		if(!dir.exists()) dir.mkdirs();
		
		
		// A new random file name on every call: saving twice leaves two files, with origin
		// pointing at the latest.
		File config = new File(dir, UUID.randomUUID()+".gravedata");
		this.origin = config;
		
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(config);

		cfg.set("name", name);
		cfg.set("timestamp", timestamp);
		
		cfg.set("location.world", loc.getWorld().getName());
		cfg.set("location.x", loc.getX());
		cfg.set("location.y", loc.getY());
		cfg.set("location.z", loc.getZ());
		
		cfg.set("exp", exp);
		cfg.set("lvl", xplvl);
		
		// An IllegalStateException from items_toString is not caught here, unlike a failed save
		// below.
		cfg.set("itemdata", items_toString(items));
		
		
		try {
			cfg.save(config);
		}catch(Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Coordinates kept from the file while its world is not loaded, for tryToLoadLocation.
	 */
	private String loc_world = null;
	private double loc_x = 0, loc_y = 0, loc_z = 0;
	
	
	/**
	 * Returns true only on the call that makes the grave ready, and false when it was ready
	 * already or the world is still missing; a grave from the value constructor is ready, so its
	 * null world name is never looked up.
	 */
	public boolean tryToLoadLocation() {
		if(!ready) {
			
			World targetworld = Bukkit.getWorld(loc_world);
			
			if(targetworld != null) {
				loc = new Location(targetworld, loc_x, loc_y, loc_z);
				ready = true;
				return true;
			}
			
		}
		return false;
	}
	
	
	
	private void loadFromConfig(YamlConfiguration cfg) {

		items = items_fromString(cfg.getString("itemdata", ""));
		exp = (float) cfg.getDouble("exp", 0);
		xplvl = cfg.getInt("lvl", 0);
		
		timestamp = cfg.getLong("timestamp", -1);
		name = cfg.getString("name", "");
		
		String worldname = cfg.getString("location.world");
		double x = cfg.getDouble("location.x");
		double y = cfg.getDouble("location.y");
		double z = cfg.getDouble("location.z");
		
		
		World targetworld = Bukkit.getWorld(worldname);
		if(targetworld != null) {
			loc = new Location(targetworld, x, y, z);
			ready = true;	
		}else {
			loc_world = worldname;
			loc_x = x;
			loc_y = y;
			loc_z = z;

			ready = false;
		}

		
	}
	
	
	
	/**
	 * Format: an int count followed by that many ItemStack objects, Base64 encoded. An empty
	 * string or bad data prints the error and returns null.
	 */
	private static List<ItemStack> items_fromString(String itemdata) {
		List<ItemStack> items = new ArrayList<ItemStack>();
				 	    
		 	try {
	            ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64Coder.decodeLines(itemdata));
	            BukkitObjectInputStream dataInput = new BukkitObjectInputStream(inputStream);
	     
	            int size = dataInput.readInt();
	            for (int i = 0; i < size; i++) {
	            	items.add((ItemStack) dataInput.readObject());
				}
	            dataInput.close();
	        } catch (Exception e) {
        		
		 	    new IOException("Unable to decode class type.", e).printStackTrace();
		 	    items = null;
		 	}
		
		 	return items;
	}
	
	private static String items_toString(List<ItemStack> items) {
	 	String data = "";
	 	    try {
	            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	            BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputStream);
	            // The count goes first so the reader knows how many objects follow; a failure is
	            // rethrown here rather than turned into null as in items_fromString.
	            dataOutput.writeInt(items.size());
	            for (int i = 0; i < items.size(); i++) {
	        		dataOutput.writeObject(items.get(i));
				}
	            dataOutput.close();
	            data = Base64Coder.encodeLines(outputStream.toByteArray());
	        } catch (Exception e) {
	            throw new IllegalStateException("Unable to save item stacks.", e);
	        }
	 	    return data;
	 }
	
	
	public void onPickUp(Player p) {
		
		
		if(items.size() > 0) {
			// addItem returns the stacks that did not fit, and those are dropped at the player's
			// location.
			HashMap<Integer, ItemStack> rest = p.getInventory().addItem(items.toArray( new ItemStack[items.size()] ));
			
			World w = p.getWorld();
			int i = 0;
			for(ItemStack is : rest.values()) {
				
				// One pickup sound per three dropped stacks: with 7 leftovers it plays at the 1st,
				// 4th and 7th.
				if(i % 3 == 0) {
					p.playSound(p.getEyeLocation(), Sound.ENTITY_ITEM_PICKUP, 1, 1);
				}
				i++;
				
				w.dropItemNaturally(p.getLocation(), is);
			}
			
			
		}
		
		if(exp > 0 || xplvl > 0) {
			// Level and progress are set, not added, so the player's current experience is
			// replaced.
			p.setLevel(xplvl);
			p.setExp(exp);
			
			p.playSound(p.getEyeLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
		}
		
	}
	
	
}
