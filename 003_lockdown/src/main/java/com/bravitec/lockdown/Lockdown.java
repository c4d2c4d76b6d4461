/*
 * Bukkit plugin that puts the server into a lockdown state and then shuts it down. A command runs
 * the configured console commands, sets the lockdown flag and schedules a task that saves players,
 * kicks everyone and stops the server after the configured number of seconds. While the flag is
 * set, joining players are kicked, the server-list MOTD is replaced and, if enabled, player
 * commands are cancelled. Settings come from the config at enable time and on the reload command.
 */
package com.bravitec.lockdown;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Lockdown
extends JavaPlugin
implements Listener
{
	/**
	 * The lockdown flag is read by all three event handlers and set only by lockdown(); nothing in
	 * this class clears it.
	 */
	public boolean lockdown = false, disableCommands = false;
	public int time = 30;
	public List<String> commands = new ArrayList<String>();
	public String motd = "&cThis server is in lockdown mode.";
	
	@Override
	public void onEnable()
	{
		loadConfig();
		Bukkit.getPluginManager().registerEvents(this, this);
	}
	
	@Override
	public void onDisable()
	{
		
	}
	
	public void loadConfig()
	{
		// saveDefaultConfig writes the bundled config only if no file exists, and reloadConfig
		// re-reads the file so reload picks up edits.
		saveDefaultConfig();
		reloadConfig();
		FileConfiguration config = this.getConfig();
		
		// Keys missing from the config leave the current value unchanged: the field default on
		// first load, or the previous value on reload.
		if(config.contains("time"))
			this.time = config.getInt("time");
		if(config.contains("commands"))
			this.commands = config.getStringList("commands");
		if(config.contains("motd"))
			this.motd = config.getString("motd");
		if(config.contains("disable-commands"))
			this.disableCommands = config.getBoolean("disable-commands");
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent event)
	{
		if(this.lockdown)
		{
			if(this.disableCommands)
			{
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onServerListPingEvent(ServerListPingEvent event)
	{
		if(this.lockdown)
		{
			// Every '&' is turned into the section sign, so "&c" becomes a red color code.
			event.setMotd(motd.replaceAll("&", "§"));
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerJoinEvent(PlayerJoinEvent event)
	{
		if(this.lockdown)
		{
			event.getPlayer().kickPlayer(motd.replaceAll("&", "§"));
		}
	}
	
	public void lockdown(CommandSender sender)
	{
		if(this.lockdown)
		{
			// Players get a red message, while other senders get a plain one with a "[Lockdown]"
			// prefix.
			sender.sendMessage(sender instanceof Player ? ChatColor.RED + "The server is already in lockdown mode." : "[Lockdown] The server is already in lockdown mode.");
			return;
		}
		for(String command : this.commands)
		{
			// Commands run as the console, with %time% replaced by the seconds value; for example,
			// time 30 gives "30".
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll("%time%", time+""));
		}
		this.lockdown = true;
		if(!(sender instanceof Player))
		{
			sender.sendMessage("[Lockdown] The server is now in lockdown mode.");
		}
		// Delay is in ticks (20 per second)
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() 
		{

			// Runs on the main thread after 20*time ticks, so time 30 means 600 ticks. Players are
			// saved before the kicks and the shutdown.
			@Override
			public void run() 
			{
				Bukkit.savePlayers();
				for(Player player : Bukkit.getOnlinePlayers())
				{
					player.kickPlayer(motd.replaceAll("&", "§"));
				}
				Bukkit.shutdown();
			}
		}, 20*time);
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{

	    // Matching is on the typed label, and true is always returned, so Bukkit never shows a
	    // usage message.
	    if (label.equalsIgnoreCase("lockdownreload"))
	    {
	    	if (sender instanceof Player){
	    		// Players need op or lockdown.use, while non-player senders skip the check.
	    		if (!sender.isOp() && !sender.hasPermission("lockdown.use"))
	    		{
	    			sender.sendMessage(ChatColor.RED + "You do not have permission to do this.");
	    		}else{
	    		loadConfig();
	    		sender.sendMessage(ChatColor.GREEN + "Reloaded the config!");
	    		}   
	        }else{
	        loadConfig();
	        sender.sendMessage("[Lockdown] Reloaded the config!");
	        }
	    }
	    
	    if(label.equalsIgnoreCase("lockdown")){
	        if (sender instanceof Player){
	    		if (!sender.isOp() && !sender.hasPermission("lockdown.use"))
	    		{
	    			sender.sendMessage(ChatColor.RED + "You do not have permission to do this.");
	    		}else{
	    			lockdown(sender);
	    		}   
	    	}else{
	        	lockdown(sender);
	        }
	    }
	    return true;
	}
}
