package net.minecraft.core;

/** Stand-in for the Minecraft server: directions, and their axes a (X), b (Y) and c (Z). */
public enum EnumDirection {
	;

	public enum EnumAxis {
		a, b, c
	}
}
