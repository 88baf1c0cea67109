/** Stand-in for the Minecraft server: an entity's data that its clients are sent. */
package net.minecraft.network.syncher;

import net.minecraft.network.chat.IChatBaseComponent;

public class DataWatcher {

	public IChatBaseComponent customName;
	public boolean customNameVisible, invisible, noGravity, marker;
}
