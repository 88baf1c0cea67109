/** Stand-in for the Minecraft server: a chat text. */
package net.minecraft.network.chat;

public interface IChatBaseComponent {

	String getString();
}
