// Stand-in for a game server: loads one plug-in jar and plays the host's part from console lines.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class ConsoleServer {

	public final PluginManager pluginManager = new PluginManager();
	public final BukkitScheduler scheduler = new BukkitScheduler();
	public final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print( message );
		}

		public boolean isOp() {
			return true;
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final Consumer<String> out;
	final JavaPlugin plugin;
	public boolean stopped;

	/** Loads the plug-in (a jar or a classes folder) with its data folder under root/plugins, and enables it. */
	public ConsoleServer(File root, File jar, Consumer<String> out) throws Exception {
		this.out = out;
		Bukkit.server = this;
		plugin = JavaPlugin.load( jar, new File( root, "plugins" ) );
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer( new File( "." ), new File( args[0] ), System.out::println );
		Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate( () -> server.run( null ), 50, 50, TimeUnit.MILLISECONDS );
		new BufferedReader( new InputStreamReader( System.in ) ).lines().forEach( server::run );
	}

	/** Takes one console line, or one tick when line is null; ends the process once the server stops. */
	synchronized void run(String line) {
		try {
			if ( line == null )
				tick( 1 );
			else
				line( line );
		} catch ( Exception e ) {
			print( "Error: " + e );
		}
		if ( stopped )
			System.exit( 0 );
	}

	public void print(String line) {
		out.accept( line );
	}

	public List<Player> online() {
		// A snapshot of who is online, whereas Bukkit's getOnlinePlayers gives a live,
		// unmodifiable view.
		return players.values().stream().filter( player -> player.online ).toList();
	}

	public void tick(int ticks) {
		for ( ; ticks > 0 && !stopped; ticks-- )
			scheduler.tick();
	}

	public void shutdown() {
		stopped = true;
		print( "Stopping the server" );
		// Only marks the stop and calls onDisable, so the plug-in's scheduled tasks stay queued,
		// whereas Bukkit cancels a plug-in's tasks when disabling it.
		plugin.onDisable();
	}

	/** Runs a command typed by the console or by a player (without its slash). */
	public boolean dispatch(CommandSender sender, String line) {
		line = line.trim();
		String[] words = line.split( " +" );
		String text = line.substring( words[0].length() ).trim();
		PluginCommand command = plugin.getCommand( words[0].toLowerCase() );
		if ( command != null )
			return command.execute( sender, words[0], Arrays.copyOfRange( words, 1, words.length ) );
		switch ( words[0] ) {
		case "say" -> {
			print( "[Server] " + text );
			for ( Player player : online() )
				player.sendMessage( "[Server] " + text );
		}
		case "stop" -> shutdown();
		case "op" -> {
			players.computeIfAbsent( words[1], Player::new ).op = true;
			sender.sendMessage( "Made " + words[1] + " an operator" );
		}
		case "perm" -> {
			players.computeIfAbsent( words[1], Player::new ).permissions.add( words[2] );
			sender.sendMessage( "Gave " + words[1] + " " + words[2] );
		}
		default -> {
			sender.sendMessage( "Unknown command" );
			return false;
		}
		}
		return true;
	}

	/** Takes one console line: a player's chat or command, a player's action, a ping, or a console command. */
	public void line(String line) throws Exception {
		String[] words = line.trim().split( " +" );
		int colon = line.indexOf( ": " );
		if ( colon > 0 && !line.substring( 0, colon ).contains( " " ) ) {
			Player player = player( line.substring( 0, colon ) );
			String text = line.substring( colon + 2 ).trim();
			if ( !text.startsWith( "/" ) ) {
				// Fired synchronously on this thread, whereas Bukkit usually fires this chat event
				// off the main server thread.
				if ( allowed( new AsyncPlayerChatEvent( player ), "chat" ) )
					print( "<" + player.name + "> " + text );
			} else if ( allowed( new PlayerCommandPreprocessEvent( player ), "command" ) )
				dispatch( player, text.substring( 1 ) );
			return;
		}
		switch ( words[0] ) {
		case "join" -> {
			Player player = players.computeIfAbsent( words[1], Player::new );
			player.online = true;
			// Each join puts the player at a fixed spot with no world, not at a saved position as
			// a real server would.
			player.location = new Location( null, 0, 64, 0 );
			print( player.name + " joined" );
			pluginManager.callEvent( new PlayerJoinEvent( player ) );
		}
		case "move" -> {
			Player player = player( words[1] );
			Location from = player.location;
			// Without YAW and PITCH the player keeps facing the same way.
			boolean turns = words.length > 6;
			player.location = new Location( from.getWorld(), Double.parseDouble( words[2] ), Double.parseDouble( words[3] ), Double.parseDouble( words[4] ),
					turns ? Float.parseFloat( words[5] ) : from.getYaw(), turns ? Float.parseFloat( words[6] ) : from.getPitch() );
			if ( !allowed( new PlayerMoveEvent( player, from ), "move" ) )
				player.location = from;
			print( player.name + " is at " + player.location.getX() + " " + player.location.getY() + " " + player.location.getZ() + " facing " + player.location.getYaw() + " " + player.location.getPitch() );
		}
		case "break" -> {
			if ( allowed( new BlockBreakEvent( player( words[1] ) ), "block break" ) )
				print( words[1] + " broke a block" );
		}
		case "place" -> {
			if ( allowed( new BlockPlaceEvent( player( words[1] ) ), "block place" ) )
				print( words[1] + " placed a block" );
		}
		// Every ping starts from this fixed MOTD rather than one the server is configured with.
		case "ping" -> print( "MOTD: " + pluginManager.callEvent( new ServerListPingEvent( "A console server" ) ).motd );
		default -> dispatch( console, line );
		}
	}

	Player player(String name) {
		Player player = players.get( name );
		if ( player == null || !player.online )
			throw new IllegalArgumentException( name + " is not online" );
		return player;
	}

	/** Passes the event to the handlers; false, and says so, when one cancelled it. */
	boolean allowed(PlayerEvent event, String action) throws Exception {
		if ( !pluginManager.callEvent( event ).isCancelled() )
			return true;
		print( event.getPlayer().name + "'s " + action + " was cancelled" );
		return false;
	}

}
