// Stand-in for the Bukkit API: a plug-in's main class, loaded from its jar with its plugin.yml commands and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements CommandExecutor {

	final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	URLClassLoader loader;
	File folder;
	FileConfiguration config;

	/** The host's loader: creates the main class that plugin.yml names, with its data folder under plugins. */
	public static JavaPlugin load(File jar, File plugins) throws Exception {
		URLClassLoader loader = new URLClassLoader( new URL[] { jar.toURI().toURL() }, JavaPlugin.class.getClassLoader() );
		Map<String, Object> description;
		try ( InputStream in = loader.findResource( "plugin.yml" ).openStream() ) {
			description = new Yaml().load( in );
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass( (String) description.get( "main" ) ).getConstructor().newInstance();
		plugin.loader = loader;
		plugin.folder = new File( plugins, (String) description.get( "name" ) );
		for ( Object name : ( (Map<?, ?>) description.get( "commands" ) ).keySet() )
			plugin.commands.put( (String) name, new PluginCommand( plugin ) );
		return plugin;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public PluginCommand getCommand(String name) {
		return commands.get( name );
	}

	/** Copies the jar's config.yml into the data folder unless a file is already there. */
	public void saveDefaultConfig() {
		File file = new File( folder, "config.yml" );
		if ( file.exists() )
			return;
		folder.mkdirs();
		try ( InputStream in = loader.findResource( "config.yml" ).openStream() ) {
			Files.copy( in, file.toPath() );
		} catch ( IOException e ) {
			throw new UncheckedIOException( e );
		}
	}

	public void reloadConfig() {
		try ( InputStream in = new FileInputStream( new File( folder, "config.yml" ) ) ) {
			// Unlike Bukkit, this sets no defaults from the jar's config.yml, so a missing key
			// gives the getter's fallback, and a missing file throws here, where Bukkit loads an
			// empty config.
			config = new FileConfiguration( new Yaml().load( in ) );
		} catch ( IOException e ) {
			throw new UncheckedIOException( e );
		}
	}

	public FileConfiguration getConfig() {
		if ( config == null )
			reloadConfig();
		return config;
	}

}
