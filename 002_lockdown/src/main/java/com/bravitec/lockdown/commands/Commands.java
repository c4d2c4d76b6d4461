/*
 * Picks the action by command label. lockdownreload rereads the config, and lockdown runs the
 * configured console commands, sets the lockdown flag and schedules a delayed kick and shutdown.
 * Players need op or the matching permission, while the console is always allowed.
 */
package com.bravitec.lockdown.commands;

import com.bravitec.lockdown.Lockdown;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor{

	Lockdown main;
	public Commands(Lockdown main){
		this.main = main;
	}
	
	/**
	 * OnCommand
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		
		
		// Reload command
		if(label.equalsIgnoreCase("lockdownreload")){
			if(sender instanceof Player){
				if(sender.isOp() || sender.hasPermission("lockdown.reload")){
					main.loadConfig();
					sender.sendMessage(ChatColor.GREEN + "Reloaded the config!");
				}else{
					sender.sendMessage(ChatColor.RED + "You do not have permission to do this.");
				}
			}else{
				main.loadConfig();
				sender.sendMessage("[Lockdown] Reloaded the config!");
			}
		}
		
		// System lockdown command
		if(label.equalsIgnoreCase("lockdown")){
			if(sender instanceof Player){
				if(sender.isOp() || sender.hasPermission("lockdown.use")){
					// Refusing a second lockdown keeps a second shutdown task from being
					// scheduled.
					if(main.lockdown){
						sender.sendMessage(ChatColor.RED + "The server is already in lockdown mode.");
						return true;
					}
					handleLockdown(sender);
				}else{
					sender.sendMessage(ChatColor.RED + "You do not have permission to do this.");
					return true;
				}
			}else{
				if(main.lockdown){
					sender.sendMessage("[Lockdown] The server is already in lockdown mode.");
					return true;
				}
				handleLockdown(sender);
			}
		}
		
		
		// Returning true in every case stops Bukkit from printing the usage text.
		return true;				
	}
	

	/**
	 * Runs the configured commands, then kicks everyone and shuts the server down after the delay
	 */
	public void handleLockdown(final CommandSender sender){
		
		for(String command: main.commands){
			// Each command runs as the console with %time% replaced by the seconds, so "say
			// Closing in %time%s" with time 30 becomes "say Closing in 30s".
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll("%time%", main.time + ""));
		}
		
		main.lockdown = true;
		
		// Only non-player senders get a confirmation here.
		if(!(sender instanceof Player))
			sender.sendMessage("[Lockdown] The server is now in lockdown mode.");
		
		// The delay is in ticks at 20 per second, so time 30 gives 600 ticks; the task runs on the
		// main thread.
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable(){
			public void run(){
				Bukkit.savePlayers();
				
				for(Player player: Bukkit.getOnlinePlayers()){
					// Replacing & with the section sign turns codes like "&c" into colour codes in
					// the kick message.
					player.kickPlayer(main.motd.replaceAll("&", "\u00a7"));
				}
				Bukkit.shutdown();
			}
		}, (main.time * 20));
		
	}

	
}
