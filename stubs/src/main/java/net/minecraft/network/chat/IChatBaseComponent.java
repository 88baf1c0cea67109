package net.minecraft.network.chat;

/** Stand-in for the Minecraft server: a chat text. */
public interface IChatBaseComponent {

	String getString();
}
