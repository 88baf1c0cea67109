/*
 * Reads plugins/CustomPortalTravelAgent/travelagents.yml and turns each entry under TravelAgents
 * into a TravelTarget, filed by its frame material. If the section is absent, a single default
 * entry is written first. An entry goes into CustomPortalTravelAgent.portaltypes when both of its
 * worlds are loaded, and into delayedportals otherwise, where the world-load listener picks it up
 * later. All work happens in the constructor, which logs through CustomPortalTravelAgent.main, so
 * that field must be set before construction.
 */
package de.cynotor.customportaltravelagent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigHelper {

    public ConfigHelper(){

        File pluginfolder = new File("plugins/CustomPortalTravelAgent/");
        // The folder must exist so that loadDefault can save the file into it on first run.
        if(!pluginfolder.exists()) pluginfolder.mkdirs();
        File configfile = new File(pluginfolder, "travelagents.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(configfile);

        // loadDefault fills cfg in memory as well as saving it, so the loop below reads the
        // default entry straight away.
        if(!cfg.isSet("TravelAgents")) {
            loadDefault(cfg);
        }
        ConfigurationSection sec = (ConfigurationSection) cfg.get("TravelAgents");
        // Only top-level ids such as "1" are returned; each names one agent whose settings sit
        // under "<id>.".
        for(String id:sec.getKeys(false)) {

            String matname = sec.getString(id+".material");
            // Any exception in this block is logged as the material warning, so a failure in any
            // other field also drops the whole entry.
            try {
                // The name is matched ignoring case, so "obsidian" yields OBSIDIAN; an unknown
                // name gives null and the warning below.
                Material m = Material.matchMaterial(matname);
                if(m != null) {

                    // The literal string "null" means no permission is required; the listeners
                    // compare against it rather than against a real null.
                    String CREATEpermission = sec.getString(id+".createPermission", "null");
                    String USEpermission = sec.getString(id+".usePermission", "null");
                    String world1 = sec.getString(id+".mainWorld");
                    String world2 = sec.getString(id+".targetWorld");
                    boolean newportalinmain = sec.getBoolean(id+".canCreateNewPortalsInMain", true);
                    boolean newportalintarget = sec.getBoolean(id+".canCreateNewPortalsInTarget", true);
                    // '&' becomes '§', Minecraft's colour-code prefix, so "&6..." shows in gold;
                    // an empty text means the listeners send nothing.
                    String msg_oncreate_main = sec.getString(id+".notify.OnCreateMain", "").replace("&", "§");
                    String msg_onenter_main = sec.getString(id+".notify.OnEnterMain", "").replace("&", "§");
                    String msg_oncreate_target = sec.getString(id+".notify.OnCreateTarget", "").replace("&", "§");
                    String msg_onenter_target = sec.getString(id+".notify.OnEnterTarget", "").replace("&", "§");
                    String msg_noPerm_tocreate = sec.getString(id+".notify.NoPermissionToCreate", "").replace("&", "§");
                    String msg_noPerm_toenter = sec.getString(id+".notify.NoPermissionToEnter", "").replace("&", "§");
                    // Sizes are clamped to 2..64, so minWidth 1 becomes 2 and maxWidth 100 becomes
                    // 64; nothing checks that min stays below max.
                    int minW = Math.max(2, sec.getInt(id+".minWidth", 2));
                    int maxW = Math.min(64, sec.getInt(id+".maxWidth", 64));
                    int minH = Math.max(2, sec.getInt(id+".minHeight", 2));
                    int maxH = Math.min(64, sec.getInt(id+".maxHeight", 64));

                    boolean foundworld = false;
                    if ((Bukkit.getWorld(world1) != null) && (Bukkit.getWorld(world2) != null)) {
                        foundworld = true;
                    }

                    TravelTarget tt = new TravelTarget(USEpermission, CREATEpermission, m, world1, world2, newportalinmain, newportalintarget, msg_oncreate_main, msg_onenter_main, msg_oncreate_target, msg_onenter_target, minW, maxW, minH, maxH, msg_noPerm_tocreate, msg_noPerm_toenter);

                    // The command lists are assigned only when their key exists; otherwise they
                    // keep whatever TravelTarget sets.
                    if(sec.isSet(id+".OnEnterMainCommands")) {
                        ArrayList<String> cmds = (ArrayList<String>) sec.getList(id+".OnEnterMainCommands");
                        tt.cmds_entermain = cmds;
                    }
                    if(sec.isSet(id+".OnEnterTargetCommands")) {
                        ArrayList<String> cmds = (ArrayList<String>) sec.getList(id+".OnEnterTargetCommands");
                        tt.cmds_entertarget = cmds;
                    }

                    // A missing world parks the agent until onLoadWorld sees both worlds loaded.
                    if(!foundworld) {
                        CustomPortalTravelAgent.main.getLogger().log(Level.WARNING, "Can't find world '"+world1+"' or '"+world2+"' for the CustomTravelAgent!\n(Trying to load TravelAgent for those Worlds later)");

                        // Several agents may share one frame material, so each material maps to a
                        // list.
                        if(!CustomPortalTravelAgent.delayedportals.containsKey(m)) {
                            CustomPortalTravelAgent.delayedportals.put(m, new ArrayList<TravelTarget>());
                        }
                        CustomPortalTravelAgent.delayedportals.get(m).add(tt);
                    }else {

                        if(!CustomPortalTravelAgent.portaltypes.containsKey(m)) {
                            CustomPortalTravelAgent.portaltypes.put(m, new ArrayList<TravelTarget>());
                        }

                        CustomPortalTravelAgent.portaltypes.get(m).add(tt);
                    }

                }else {
                    CustomPortalTravelAgent.main.getLogger().log(Level.WARNING, "Can't find material '"+matname+"' for the CustomTravelAgent!");
                }
            }catch(Exception ex) {
                CustomPortalTravelAgent.main.getLogger().log(Level.WARNING, "Can't find material '"+matname+"' for the CustomTravelAgent!");
            }

        }

    }

    /**
     * Writes one agent with id "1": obsidian frames between "world" and "world_nether", then saves
     * it. Each command list holds a single empty string, which the portal listener skips because
     * it has no colon.
     */
    private void loadDefault(YamlConfiguration cfg) {
        ArrayList<String> cmd_main = new ArrayList<String>();
        cmd_main.add("");
        ArrayList<String> cmd_target = new ArrayList<String>();
        cmd_target.add("");

        cfg.set("TravelAgents.1.material", "obsidian");
        cfg.set("TravelAgents.1.createPermission", "null");
        cfg.set("TravelAgents.1.usePermission", "null");
        cfg.set("TravelAgents.1.mainWorld", "world");
        cfg.set("TravelAgents.1.targetWorld", "world_nether");
        cfg.set("TravelAgents.1.canCreateNewPortalsInMain", true);
        cfg.set("TravelAgents.1.canCreateNewPortalsInTarget", true);
        cfg.set("TravelAgents.1.minWidth", 2);
        cfg.set("TravelAgents.1.maxWidth", 40);
        cfg.set("TravelAgents.1.minHeight", 2);
        cfg.set("TravelAgents.1.maxHeight", 40);
        cfg.set("TravelAgents.1.OnEnterMainCommands", cmd_main);
        cfg.set("TravelAgents.1.OnEnterTargetCommands", cmd_target);
        cfg.set("TravelAgents.1.notify.OnCreateMain", "&6You created an Portal to the Nether!");
        cfg.set("TravelAgents.1.notify.OnEnterMain", "&6You entered the Portal to the Nether!");
        cfg.set("TravelAgents.1.notify.OnCreateTarget", "&6You created an Portal to the OverWorld!");
        cfg.set("TravelAgents.1.notify.OnEnterTarget", "&6You entered the Portal to the Overworld!");
        cfg.set("TravelAgents.1.notify.NoPermissionToCreate", "&cYou do not have the Permission to create this Portal!");
        cfg.set("TravelAgents.1.notify.NoPermissionToEnter", "&cYou do not have the Permission to enter this Portal!");

        File pluginfolder = new File("plugins/CustomPortalTravelAgent/");
        File configfile = new File(pluginfolder, "travelagents.yml");
        try {
            // A failed save only prints the trace; the in-memory defaults are still used for this
            // run.
            cfg.save(configfile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
