/*
 * Enforces lockdown through Bukkit event handlers, each doing nothing unless the plugin's lockdown
 * flag is on. Commands, chat, block breaking and placing are cancelled only when their matching
 * disable option is set, and the player is told why with the motd text; movement is undone by
 * teleport instead. Server-list pings show the motd and joining players are kicked whenever
 * lockdown is on. Each message converts & to § so colour codes from the config apply.
 */
package com.bravitec.lockdown.events;

import com.bravitec.lockdown.Lockdown;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.server.ServerListPingEvent;

public class Events implements Listener {

	Lockdown main;
	public Events(Lockdown main) {
		this.main = main;
	}
	
	/**
	 * HIGHEST priority runs this after lower-priority listeners, so they cannot undo its
	 * cancellation.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent event) {
		if ( main.lockdown ) {
			if ( main.disableCommands ) {
				event.setCancelled( true );
				event.getPlayer().sendMessage( main.motd.replaceAll( "&", "§" ) );
			}
		}
	}
	
	/**
	 * This event may fire off the main thread; the handler only reads plugin fields, cancels, and
	 * messages the sender.
	 */
	@EventHandler
	public void onAsyncPlayerChatEvent(AsyncPlayerChatEvent event) {
		if ( main.lockdown ) {
			if ( main.disableChat ) {
				event.setCancelled( true );
				event.getPlayer().sendMessage( main.motd.replaceAll( "&", "§" ) );
			}
		}
	}
	
	@EventHandler
	public void onPlayerMoveEvent(PlayerMoveEvent event) {
		if ( main.lockdown ) {
			if ( main.disableMove ) {
				// Teleports back to the previous position and facing instead of cancelling the event.
				// The message goes out on every move event, head turns included.
				Location locFrom = event.getFrom();
				Player player = event.getPlayer();
				// Builds a new Location from getFrom's world, coordinates, yaw and pitch instead
				// of passing the event's own object to teleport.
				Location locReset = new Location( locFrom.getWorld(), locFrom.getX(), locFrom.getY(), locFrom.getZ(), locFrom.getYaw(), locFrom.getPitch() );
				player.teleport( locReset );
				event.getPlayer().sendMessage( main.motd.replaceAll( "&", "§" ) );
			}
		}
	}
	
	/**
	 * Break and place share the disableBlocks option, so one setting blocks both.
	 */
	@EventHandler
	public void onBlockBreakEvent(BlockBreakEvent event) {
		if ( main.lockdown ) {
			if ( main.disableBlocks ) {
				event.setCancelled( true );
				event.getPlayer().sendMessage( main.motd.replaceAll( "&", "§" ) );
			}
		}
	}
	
	@EventHandler
	public void onBlockPlaceEvent(BlockPlaceEvent event) {
		if ( main.lockdown ) {
			if ( main.disableBlocks ) {
				event.setCancelled( true );
				event.getPlayer().sendMessage( main.motd.replaceAll( "&", "§" ) );
			}
		}
	}
	
	@EventHandler (priority=EventPriority.HIGHEST)
	public void onServerListPingEvent(ServerListPingEvent event) {
		if ( main.lockdown ) {
			// Only the MOTD line is replaced; other ping fields are left as they are.
			event.setMotd( main.motd.replaceAll( "&", "§" ) );
		}
	}
	
	@EventHandler (priority=EventPriority.HIGHEST)
	public void onPlayerJoinEvent(PlayerJoinEvent event) {
		if ( main.lockdown ) {
			// The player is kicked after joining rather than refused at login, and the reason
			// shown is the motd text, not the kick message.
			event.getPlayer().kickPlayer( main.motd.replaceAll( "&", "§" ) );
		}
	}
	
}
