/** Stand-in for the Minecraft server: the rectangle of a portal's opening. */
package net.minecraft;

import net.minecraft.core.BlockPosition;

public class BlockUtil {

	public static class Rectangle {
		/** The lowest corner. */
		public final BlockPosition a;
		/** The width along the portal's axis. */
		public final int b;
		/** The height. */
		public final int c;

		public Rectangle(BlockPosition a, int b, int c) {
			this.a = a;
			this.b = b;
			this.c = c;
		}
	}
}
