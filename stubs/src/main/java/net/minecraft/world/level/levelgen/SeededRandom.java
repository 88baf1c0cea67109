/** Stand-in for the Minecraft server: a random seeded from a position. */
package net.minecraft.world.level.levelgen;

import java.util.Random;

public class SeededRandom extends Random {

	private static final long serialVersionUID = 1L;

	public long a(int x, int z) {
		long seed = x * 341873128712L + z * 132897987541L;
		setSeed(seed);
		return seed;
	}
}
