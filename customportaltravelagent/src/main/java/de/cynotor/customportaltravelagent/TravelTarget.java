/*
 * Holds the settings of one kind of custom portal: frame material, source and destination worlds,
 * whether portals are created on each side, message strings, permission names, size limits and
 * command lists.
 */
package de.cynotor.customportaltravelagent;

import java.util.ArrayList;

import org.bukkit.Material;

public class TravelTarget {

	public Material mat;
	public String fromWorld, toWorld;
	public boolean createmain, createtarget;
	public String oncreateMain, onenterMain;
	public String oncreateTarget, onenterTarget;
	
	public String onNoPermToCreate, onNoPermToUse;
	
	/**
	 * Inclusive bounds on the opening size, with width counted along the walk heading and height
	 * upward, as tryCustomPortal checks them.
	 */
	public int minWidth, maxWidth, minHeight, maxHeight;
	public String create_perm, use_perm;
	
	
	/**
	 * Both lists start empty; the constructor does not fill them.
	 */
	public ArrayList<String> cmds_entermain = new ArrayList<>();
	public ArrayList<String> cmds_entertarget = new ArrayList<>();
	/**
	 * The use permission comes before the create permission here, and the two no-permission
	 * messages come last, create before enter.
	 */
	public TravelTarget(String use_permission, String create_permission, Material portaltype, String fromWorld, String toWorld, boolean createPortalMain, boolean createPortalTarget, String oncreateMain, String onenterMain, String oncreateTarget, String onenterTarget, int minW, int maxW, int minH, int maxH, String msgnoPermcreate, String msgnoPermenter) {
		this.onNoPermToCreate = msgnoPermcreate;
		this.onNoPermToUse = msgnoPermenter;
		
		this.create_perm = create_permission;
		this.use_perm = use_permission;
		
		mat = portaltype;
		this.fromWorld = fromWorld;
		this.toWorld = toWorld;
		
		createmain = createPortalMain;
		createtarget = createPortalTarget;
		
		this.oncreateTarget = oncreateTarget;
		this.onenterTarget = onenterTarget;
		
		this.oncreateMain = oncreateMain;
		this.onenterMain = onenterMain;
		
		minWidth = minW;
		maxWidth = maxW;
		
		minHeight = minH;
		maxHeight = maxH;
	}
	
	
}
