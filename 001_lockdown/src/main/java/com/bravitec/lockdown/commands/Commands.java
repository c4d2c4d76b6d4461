/*
 * Handles /lockdown and /lockdownreload, starting or ending lockdown by flipping the shared flag
 * on the plugin object. Starting runs the configured console commands, kicks players either at
 * once or at the end, and schedules one delayed task that shuts the server down; cancelling clears
 * the flag, cancels the plugin's scheduled tasks and runs the cancel commands. Players need op or
 * a permission, while the console skips that check.
 */
package com.bravitec.lockdown.commands;

import com.bravitec.lockdown.Lockdown;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

	Lockdown main;
	public Commands(Lockdown main) {
		this.main = main;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Dispatches on the label that was typed, so both commands share this one executor class.
		if ( label.equalsIgnoreCase( "lockdownreload" ) ) {
			if ( sender instanceof Player ) {
				if ( !sender.isOp() && !sender.hasPermission( "lockdown.reload" ) ) {
					sender.sendMessage( ChatColor.RED + "You do not have permission to do this." );
				} else {
					main.loadConfig();
					sender.sendMessage( ChatColor.GREEN + "Reloaded the config!" );
				}
			} else {
				main.loadConfig();
				sender.sendMessage( "[Lockdown] Reloaded the config!" );
			}
		}
		if ( label.equalsIgnoreCase( "lockdown" ) ) {
			if ( sender instanceof Player ) {
				if ( !sender.isOp() && !sender.hasPermission( "lockdown.use" ) ) {
					sender.sendMessage( ChatColor.RED + "You do not have permission to do this." );
				} else {
					// A permitted player can only start lockdown; if it is already on nothing
					// happens, and only the console path turns it off.
					if ( !main.lockdown ) {
						this.handleLockdown( sender );
					}
				}
			} else {
				if ( main.lockdown ) {
					this.cancelLockdown( sender );
				} else {
					this.handleLockdown( sender );
				}
			}
		}
		// Returning true on every path means Bukkit never prints the command's usage text.
		return true;
	}
	
	public void cancelLockdown(CommandSender sender) {
		main.lockdown = false;
		// Cancels every task this plugin scheduled, which includes the pending shutdown from
		// handleLockdown.
		Bukkit.getScheduler().cancelTasks( main );
		sender.sendMessage( "[Lockdown] The server is no longer in lockdown mode." );
		
		// Cancel commands
		
		for ( String command : main.cancelCommands ) {
			Bukkit.dispatchCommand( Bukkit.getConsoleSender(), command );
		}
	}
	
	public void handleLockdown(CommandSender sender) {
		// Lockdown commands
		
		for ( String command : main.lockdownCommands ) {
			// Example: with time 30, a configured "say Restart in %time%s" is run by the console
			// as "say Restart in 30s".
			Bukkit.dispatchCommand( Bukkit.getConsoleSender(), command.replaceAll( "%time%", main.time + "" ) );
		}
		
		if ( main.kickBefore ) {
			// Player data is saved before the kicks; & in the kick text becomes § so colour codes
			// apply.
			Bukkit.savePlayers();
			for ( Player player : Bukkit.getOnlinePlayers() ) {
				player.kickPlayer( main.kick.replaceAll( "&", "§" ) );
			}
		}
		main.lockdown = true;
		
		if ( !( sender instanceof Player ) ) 
			sender.sendMessage( "[Lockdown] The server is now in lockdown mode." );
		
		// Delay is in server ticks at 20 per second: time 30 gives 600 ticks, about 30 seconds.
		Bukkit.getScheduler().scheduleSyncDelayedTask( main, new Runnable() {

			@Override
			public void run() {
				// Kicks here only when the immediate kick was skipped, so players are kicked once
				// either way.
				if ( !main.kickBefore ) {
					Bukkit.savePlayers();
					for ( Player player : Bukkit.getOnlinePlayers() ) {
						player.kickPlayer( main.kick.replaceAll( "&", "§" ) );
					}
				}
				Bukkit.shutdown();
			}
			
		}, main.time * 20 );
	}
	
}
