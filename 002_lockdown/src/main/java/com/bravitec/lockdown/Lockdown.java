/*
 * Holds the lockdown flag and the settings read from the config, and the event listener and
 * command executors read them straight from its public fields. On enable it loads the config
 * first, then registers one listener and one command executor per command, each given this
 * instance. loadConfig copies a config key only when it is present, so a missing key keeps its
 * default or the value from an earlier load.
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

@SuppressWarnings("unused")
public class Lockdown extends JavaPlugin implements Listener{

	// Create variables
	public boolean lockdown = false;
	/**
	 * Delay in seconds before players are kicked and the server stops; it is multiplied by 20 to
	 * get ticks.
	 */
	public int time = 30;
	public List<String> commands = new ArrayList<String>();
	public String motd = "&cThis server is in lockdown mode.";
	
	// Create settings
	public boolean disableCommands = false;
	public boolean disableChat = false;
	public boolean disableMove = false;
	public boolean disableBlocks = false;
	
	/**
	 * OnEnable 
	 * - Loads config
	 * - Register's events
	 * - Register's commands
	 */
	public void onEnable(){
		loadConfig();
		Bukkit.getPluginManager().registerEvents(new Events(this), this);
		// Each command gets its own Commands instance, but both share state through the same
		// plugin object.
		getCommand("lockdown").setExecutor(new Commands(this));
		getCommand("lockdownreload").setExecutor(new Commands(this));
	}

	/**
	 * OnDisable 
	 * - Prepare for a clean disable
	 */
	public void onDisable(){
		commands = null;
		motd = null;
	}
	
	
	/**
	 * Load and reload the config file and set all settings
	 */
	public void loadConfig(){
		// saveDefaultConfig writes the bundled config only when no file exists, and reloadConfig
		// then rereads the file from disk so edits apply on a reload.
		saveDefaultConfig();
		reloadConfig();
		FileConfiguration config = getConfig();
		if(config.contains("time"))
			time = config.getInt("time");
		if(config.contains("commands"))
			commands = config.getStringList("commands");
		if(config.contains("motd"))
			motd = config.getString("motd");
		
		// The disable flags follow the same rule: an absent key leaves the current value
		// unchanged.
		if(config.contains("disable-commands"))
			disableCommands = config.getBoolean("disable-commands");
		if(config.contains("disable-chat"))
			disableChat = config.getBoolean("disable-chat");
		if(config.contains("disable-move"))
			disableMove = config.getBoolean("disable-move");
		if(config.contains("disable-blocks"))
			disableBlocks = config.getBoolean("disable-blocks");
		
	}

}
