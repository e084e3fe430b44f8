// Stand-in for the Bukkit API's PluginManager: the loaded plug-ins and their listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<Listener,JavaPlugin> listeners = new LinkedHashMap<Listener,JavaPlugin>();

	public void addPlugin(JavaPlugin plugin){
		plugins.add(plugin);
	}

	public JavaPlugin[] getPlugins(){
		return plugins.toArray(new JavaPlugin[0]);
	}

	public JavaPlugin getPlugin(String name){
		for(JavaPlugin plugin : plugins){
			if(plugin.getName().equals(name)){
				return plugin;
			}
		}
		return null;
	}

	public void disablePlugin(JavaPlugin plugin){
		plugin.setEnabled(false);
		listeners.values().removeIf(plugin::equals);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin){
		listeners.put(listener, plugin);
	}

	/** Hands the event to each @EventHandler method whose parameter takes it. */
	public void callEvent(Object event){
		for(Listener listener : new ArrayList<Listener>(listeners.keySet())){
			// Only public methods are found, whereas Bukkit also calls non-public handlers.
			for(Method method : listener.getClass().getMethods()){
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
						&& method.getParameterTypes()[0].isInstance(event)){
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						// Bukkit logs a handler's exception and goes on; this stub throws it out
						// of callEvent.
						throw new IllegalStateException(e.getCause() == null ? e : e.getCause());
					}
				}
			}
		}
	}
}
