// Stand-in for the Bukkit API: fired once the player has moved away from getFrom().
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {

	final Location from;

	public PlayerMoveEvent(Player player, Location from) {
		super( player );
		this.from = from;
	}

	public Location getFrom() {
		return from;
	}

}
