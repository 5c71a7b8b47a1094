// Stand-in for the Bukkit API of a Minecraft server: the registered listeners, and events passed to them.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Server server;
	private final List<Listener> listeners = new ArrayList<Listener>();

	public PluginManager(Server server) {
		this.server = server;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	// Passes the event to each @EventHandler method that takes it; one that throws is logged on the console and the others still run.
	public void callEvent(Object event) {
		for (Listener listener : listeners) {
			// Only public handlers; Bukkit also finds non-public declared ones.
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						server.print("Could not pass " + event.getClass().getSimpleName() + " to " + method.getName() + ": " + e.getCause());
						e.getCause().printStackTrace();
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
