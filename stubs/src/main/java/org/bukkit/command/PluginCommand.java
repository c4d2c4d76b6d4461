// Stand-in for the Bukkit API: a command from a plug-in's plugin.yml, run by the plug-in until another executor is set.
package org.bukkit.command;

public class PluginCommand extends Command {

	CommandExecutor executor;

	public PluginCommand(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor.onCommand( sender, this, label, args );
	}

}
