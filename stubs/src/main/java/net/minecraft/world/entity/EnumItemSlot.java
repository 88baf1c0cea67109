package net.minecraft.world.entity;

/** Stand-in for the Minecraft server: equipment slots: main hand, off hand, feet, legs, chest, head. */
public enum EnumItemSlot {
	a, b, c, d, e, f
}
