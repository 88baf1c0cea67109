/** Stand-in for the Minecraft server: directions, and their axes a (X), b (Y) and c (Z). */
package net.minecraft.core;

public enum EnumDirection {
	/**
	 * There are no directions here, unlike the server's enum, which has six.
	 */
	;

	public enum EnumAxis {
		a, b, c
	}
}
