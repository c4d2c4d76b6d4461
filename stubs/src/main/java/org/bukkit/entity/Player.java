// Stand-in for the Bukkit API: a player on the console server.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	public final String name;
	public final Set<String> permissions = new HashSet<String>();
	public boolean op, online;
	public Location location;

	public Player(String name) {
		this.name = name;
	}

	public void sendMessage(String message) {
		Bukkit.server.print( "[" + name + "] " + message );
	}

	public boolean isOp() {
		return op;
	}

	public boolean hasPermission(String node) {
		// Ignores op; in Bukkit an op also holds any unset, undeclared permission.
		return permissions.contains( node );
	}

	public void kickPlayer(String reason) {
		online = false;
		Bukkit.server.print( name + " was kicked: " + reason );
	}

	public void teleport(Location location) {
		this.location = location;
	}

}
