// Stand-in for the Bukkit API: handlers run in this order, HIGHEST last.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGHEST
}
