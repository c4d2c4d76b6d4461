// Stand-in for the Bukkit API: runs delayed tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	record Task(JavaPlugin plugin, Runnable task, long due) {
	}

	final List<Task> tasks = new ArrayList<Task>();
	long now;

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long ticks) {
		tasks.add( new Task( plugin, task, now + ticks ) );
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf( task -> task.plugin == plugin );
	}

	/** Advances one tick and runs the tasks due by then that no earlier one cancelled. */
	public void tick() {
		now++;
		for ( Task task : new ArrayList<Task>( tasks ) ) {
			if ( task.due <= now && tasks.remove( task ) )
				task.task.run();
		}
	}

}
