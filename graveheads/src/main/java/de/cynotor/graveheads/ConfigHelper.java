/*
 * Loads the plugin's settings from plugins/GraveHeads/config.yml into public static fields that
 * other code reads directly. Constructing it stores the instance in the static config field,
 * writes the defaults when the file has not been set up, and then calls loadValues. loadValues
 * reads the file and overwrites each field, turning & codes into section signs, and falls back to
 * the matching DefaultValues entry for any missing key.
 */
package de.cynotor.graveheads;

import java.io.File;
import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigHelper {
	
	public static ConfigHelper config;
	
	public ConfigHelper() {
		config = this;
		File dir = new File("plugins/GraveHeads/");
		if(!dir.exists()) dir.mkdirs();
		
		File configfile = new File(dir, "config.yml");
		YamlConfiguration cfg  = YamlConfiguration.loadConfiguration(configfile);
		
		// write the defaults if the config has not been set up yet
		if(!cfg.isSet("NaviBossBarActive")){
			
			// Only NaviBossBarActive is checked, so a file that has this key but lacks others gets
			// nothing written here, and loadValues supplies the missing values in memory.
			cfg.set("NaviBossBarActive", DefaultValues.naviBossbar_active);
			
			cfg.set("GraveStoneVisibleForEveryone", DefaultValues.graveVisibleForEveryone);
			
			cfg.set("Msg.Bar.ItemsPickedUp", DefaultValues.msgBar_ItemsPickedUp);
			cfg.set("Msg.Bar.Msg1", DefaultValues.msgBar_msg1);
			cfg.set("Msg.Bar.Msg2", DefaultValues.msgBar_msg2);
			
			cfg.set("Msg.ItemsPickedUp", DefaultValues.msg_ItemsPickedUp);
			cfg.set("Msg.onDeath", DefaultValues.msg_onDeath);
			cfg.set("Msg.NoPermissions", DefaultValues.msg_nopermissions);
			
			cfg.set("GraveStoneInfo", DefaultValues.gravestone_lines);
			
			
			try {
				// A failed save is only printed; loadValues still runs and falls back to the
				// defaults for every key it cannot read.
				cfg.save(configfile);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}
		
		loadValues();
	}
	
	/**
	 * Raw defaults with & codes, used both to write a fresh file and as fallbacks in loadValues;
	 * they are translated only when copied into the public fields.
	 */
	private static class DefaultValues {

		public static String[] gravestone_lines = {
				"&6{playername}'s GraveHead"
				, "&e{day}.{month}.{year} @{hour}:{minutes}"
				, "&e{items} Items | {xplvl} Level"
				};
		
		public static boolean naviBossbar_active = true;
		public static boolean graveVisibleForEveryone = true;
		
		public static String msgBar_ItemsPickedUp = "&a&lItems and Exp picked up!";
		public static String msgBar_msg1 = "&6&lYour next GraveHead";
		public static String msgBar_msg2 = "&6&lDistance: {distance}m";
		
		public static String msg_nopermissions = "&4You do not have the Permissions to use this Command!";
		public static String msg_ItemsPickedUp = "&2You have recived your Items and Exp back!";
		public static String msg_onDeath =  "&cYour Items and Exp will remain in a GraveHead. Pick it up to recive your Items and Exp!";
	}
	
	
	/**
	 * Can be called again to reload, since it re-reads the file from disk rather than reusing the
	 * constructor's configuration.
	 */
	public void loadValues() {
		File dir = new File("plugins/GraveHeads/");
		if(!dir.exists()) dir.mkdirs();
		
		File configfile = new File(dir, "config.yml");
		YamlConfiguration cfg  = YamlConfiguration.loadConfiguration(configfile);
		
		ArrayList<String> gravelist = (ArrayList<String>) cfg.get("GraveStoneInfo");
		// With the key missing, the raw default lines are used and translated below like lines
		// from the file.
		if(gravelist == null) {
			gravestone_lines = DefaultValues.gravestone_lines;
		}else {
			gravestone_lines = gravelist.toArray( new String[gravelist.size()] );
		}
		// & codes are turned into section signs, as in the messages below.
		String[] translated = new String[gravestone_lines.length];
		for(int i = 0; i < translated.length; i++) {
			translated[i] = ChatColor.translateAlternateColorCodes('&', gravestone_lines[i]);
		}
		gravestone_lines = translated;
		
		// getString returns the given default when the key is absent, so a missing Msg.Bar.Msg1
		// still yields the translated default text.
		msgBar_ItemsPickedUp = ChatColor.translateAlternateColorCodes('&',cfg.getString("Msg.Bar.ItemsPickedUp", DefaultValues.msgBar_ItemsPickedUp));
		msgBar_msg1 = ChatColor.translateAlternateColorCodes('&',cfg.getString("Msg.Bar.Msg1", DefaultValues.msgBar_msg1));
		msgBar_msg2 = ChatColor.translateAlternateColorCodes('&',cfg.getString("Msg.Bar.Msg2", DefaultValues.msgBar_msg2));
		
		msg_ItemsPickedUp = ChatColor.translateAlternateColorCodes('&',cfg.getString("Msg.ItemsPickedUp", DefaultValues.msg_ItemsPickedUp));
		msg_onDeath = ChatColor.translateAlternateColorCodes('&',cfg.getString("Msg.onDeath", DefaultValues.msg_onDeath));
		msg_nopermissions = ChatColor.translateAlternateColorCodes('&', cfg.getString("Msg.NoPermissions", DefaultValues.msg_nopermissions));
		
		naviBossbar_active = cfg.getBoolean("NaviBossBarActive", DefaultValues.naviBossbar_active);

		graveVisibleForEveryone = cfg.getBoolean("GraveStoneVisibleForEveryone", DefaultValues.graveVisibleForEveryone);
		
		
	}
	
	/**
	 * Starting values are the translated defaults, so these fields are usable before loadValues
	 * has run.
	 */
	public static String[] gravestone_lines = {
			"\u00a76{playername}'s GraveHead"
			, "\u00a7e{day}.{month}.{year} @{hour}:{minutes}"
			, "\u00a7e{items} Items | {xplvl} Level"
			};

	public static boolean naviBossbar_active = true;
	public static boolean graveVisibleForEveryone = true;
	
	public static String msgBar_ItemsPickedUp = "\u00a7a\u00a7lItems and Exp picked up!";
	public static String msgBar_msg1 = "\u00a76\u00a7lYour next GraveHead";
	public static String msgBar_msg2 = "\u00a76\u00a7lDistance: {distance}m";
	
	public static String msg_nopermissions = "\u00a74You do not have the Permissions to use this Command!";
	public static String msg_ItemsPickedUp = "\u00a72You have recived your Items and Exp back!";
	public static String msg_onDeath =  "\u00a7cYour Items and Exp will remain in a GraveHead. Pick it up to recive your Items and Exp!";

	
	
}
