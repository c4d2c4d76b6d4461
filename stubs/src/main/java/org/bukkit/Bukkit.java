// Stand-in for the Bukkit API: the static door to the running console server.
package org.bukkit;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import server.ConsoleServer;

public final class Bukkit {

	public static ConsoleServer server;

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static boolean dispatchCommand(CommandSender sender, String line) {
		return server.dispatch( sender, line );
	}

	public static void savePlayers() {
		server.print( "Saved the players" );
	}

	/** A copy, so callers can kick players while they iterate it. */
	public static List<Player> getOnlinePlayers() {
		return server.online();
	}

	public static void shutdown() {
		server.shutdown();
	}

}
