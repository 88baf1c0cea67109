package net.minecraft.world.level;

/** Stand-in for the Minecraft server: the server's side of a world. */
public abstract class World {
}
