// Stand-in for the Bukkit API: registers listeners' handlers and passes each event to them.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	record Handler(Listener listener, Method method, EventPriority priority) {
	}

	final List<Handler> handlers = new ArrayList<Handler>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for ( Method method : listener.getClass().getMethods() ) {
			EventHandler handler = method.getAnnotation( EventHandler.class );
			if ( handler != null )
				handlers.add( new Handler( listener, method, handler.priority() ) );
		}
		handlers.sort( Comparator.comparing( Handler::priority ) );
	}

	/** Calls each handler whose parameter takes the event, lowest priority first. */
	public <T> T callEvent(T event) throws ReflectiveOperationException {
		for ( Handler handler : handlers ) {
			if ( handler.method.getParameterTypes()[0].isInstance( event ) )
				handler.method.invoke( handler.listener, event );
		}
		return event;
	}

}
