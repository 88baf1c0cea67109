/** Stand-in for the Minecraft server: the server's side of a world. */
package net.minecraft.world.level;

public abstract class World {
}
