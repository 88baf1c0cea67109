/** Stand-in for the Minecraft server: a plain chat text. */
package net.minecraft.network.chat;

public class ChatComponentText implements IChatBaseComponent {

	private final String text;

	public ChatComponentText(String text) {
		this.text = text;
	}

	@Override
	public String getString() {
		return text;
	}
}
