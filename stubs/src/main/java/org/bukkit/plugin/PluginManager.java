/** Stand-in for the Minecraft server: hands each event to the matching handlers, in the order they were registered. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	private final List<Listener> listeners = new ArrayList<>();
	private final List<Method> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			// Ignores priority and ignoreCancelled; Bukkit orders handlers by priority.
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) {
				listeners.add(listener);
				handlers.add(m);
			}
		}
	}

	/** A handler's exception is printed, as the server logs it, and the next handler still runs. */
	public void callEvent(Event event) {
		for (int i = 0; i < handlers.size(); i++) {
			if (!handlers.get(i).getParameterTypes()[0].isInstance(event)) continue;
			try {
				handlers.get(i).invoke(listeners.get(i), event);
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
