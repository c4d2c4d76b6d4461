/*
 * Bukkit plugin entry point that holds the lockdown flag and the settings read from the plugin
 * config, and wires them to one listener and the command executors. onEnable loads the config
 * first, then registers Events and gives each command a Commands instance, all built on this same
 * object so they read and write its public fields directly. The lockdown field is the state shared
 * by both: Commands sets it and every Events handler checks it.
 */
package com.bravitec.lockdown;

import com.bravitec.lockdown.commands.Commands;
import com.bravitec.lockdown.events.Events;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Lockdown extends JavaPlugin implements Listener {

	/**
	 * Starts false; Commands sets and clears it, and each Events handler does nothing while it is
	 * false.
	 */
	public boolean lockdown = false;
	
	// Config //
	public int time = 30;
	public List<String> lockdownCommands = new ArrayList<String>();
	public List<String> cancelCommands = new ArrayList<String>();
	public String motd = "&cThis server is in lockdown mode.";
	public String kick = "&cThe server has initiated lockdown mode.";
	public boolean kickBefore = true;
	
	public boolean disableCommands = false;
	public boolean disableChat = false;
	public boolean disableMove = false;
	public boolean disableBlocks = false;
	
	public void onEnable() {
		loadConfig();
		Bukkit.getPluginManager().registerEvents(new Events(this), this);
		getCommand("lockdown").setExecutor(new Commands(this));
		
		getCommand("lockdownreload").setExecutor(new Commands(this));
	}
	
	public void onDisable() {
		lockdownCommands = null;
		cancelCommands = null;
		motd = null;
	}
	
	public void loadConfig() {
		// saveDefaultConfig writes the bundled default only when no file exists; reloadConfig then
		// rereads the file so a reload picks up edits.
		saveDefaultConfig();
		reloadConfig();
		FileConfiguration config = getConfig();
		
		// Loading config values
		if ( config.contains( "time" ) )
			time = config.getInt( "time" );
		
		if ( config.contains( "lockdown-commands" ) )
			lockdownCommands = config.getStringList( "lockdown-commands" );
		
		if ( config.contains( "cancel-commands" ) )
			cancelCommands = config.getStringList( "cancel-commands" );
		
		if ( config.contains( "motd" ) )
			motd = config.getString( "motd" );
		
		if ( config.contains( "kick" ) )
			kick = config.getString( "kick" );
		
		if ( config.contains( "kick-before" ) )
			kickBefore = config.getBoolean( "kick-before" );
		
		if ( config.contains( "disable-commands" ) )
			disableCommands = config.getBoolean( "disable-commands" );
		
		if ( config.contains( "disable-chat" ) )
			disableChat = config.getBoolean( "disable-chat" );
		
		if ( config.contains( "disable-move" ) )
			disableMove = config.getBoolean( "disable-move" );
		
		if ( config.contains( "disable-blocks" ) )
			disableBlocks = config.getBoolean( "disable-blocks" );
	}
	
}
