// Stand-in for the Bukkit API: an event that a player causes and a handler may cancel.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEvent {

	final Player player;
	boolean cancelled;

	public PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

}
