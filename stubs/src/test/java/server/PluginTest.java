// Test base: runs the module's built plug-in in the console server, in a temporary folder, and
// holds the jobs that the three Lockdown builds share.
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public abstract class PluginTest {

	public static final String MOTD = "§cThis server is in lockdown mode.";
	public static final String REFUSED = "§cYou do not have permission to do this.\n";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	public ConsoleServer server;
	final StringBuilder log = new StringBuilder();

	/** Starts the plug-in from target/classes, after writing config when it isn't null. */
	public void start(String config) throws Exception {
		if ( config != null ) {
			Files.createDirectories( config().getParent() );
			Files.writeString( config(), config );
		}
		server = new ConsoleServer( folder.getRoot(), new File( "target/classes" ), line -> log.append( line ).append( '\n' ) );
	}

	public Path config() {
		return folder.getRoot().toPath().resolve( "plugins/Lockdown/config.yml" );
	}

	/** Types the lines, then advances the ticks; returns what the server printed meanwhile. */
	public String type(int ticks, String... lines) throws Exception {
		log.setLength( 0 );
		for ( String line : lines )
			server.line( line );
		server.tick( ticks );
		return log.toString();
	}

	@Test
	public void firstStartWritesTheBundledConfigAndLaterStartsKeepAnEditedOne() throws Exception {
		start( null );
		assertEquals( new String( getClass().getResourceAsStream( "/config.yml" ).readAllBytes() ), Files.readString( config() ) );
		Files.writeString( config(), "motd: edited\n" );
		start( null );
		assertTrue( type( 0, "lockdown", "ping" ).endsWith( "MOTD: edited\n" ) );
		assertEquals( "motd: edited\n", Files.readString( config() ) );
	}

	/** The permission that lets a player reload; 003 checks lockdown.use. */
	public String reloadPermission() {
		return "lockdown.reload";
	}

	@Test
	public void reloadRereadsTheFileForTheConsoleAndPermittedPlayers() throws Exception {
		start( "time: 1\nmotd: old\n" );
		Files.writeString( config(), "motd: new\n" );
		assertEquals( "[Lockdown] Reloaded the config!\n", type( 0, "lockdownreload" ) );
		type( 0, "join Steve", "join Alex", "op Alex", "join Bob", "perm Bob " + reloadPermission() );
		assertEquals( "[Steve] " + REFUSED + "[Alex] §aReloaded the config!\n[Bob] §aReloaded the config!\n",
				type( 0, "Steve: /lockdownreload", "Alex: /lockdownreload", "Bob: /lockdownreload" ) );
		String lockdown = type( 20, "lockdown", "ping" );
		assertTrue( lockdown.contains( "MOTD: new\n" ) && lockdown.endsWith( "Stopping the server\n" ) );
	}

	@Test
	public void aLockdownShowsTheMotdInPingsAndKicksJoiningPlayers() throws Exception {
		start( null );
		assertEquals( "MOTD: A console server\nSteve joined\n", type( 0, "ping", "join Steve" ) );
		type( 0, "lockdown" );
		assertEquals( "MOTD: " + MOTD + "\nAlex joined\nAlex was kicked: " + MOTD + "\n", type( 0, "ping", "join Alex" ) );
	}

	/** 002 and 003 run the commands, then save, kick with the MOTD and shut down after the delay. */
	public void checkLockdownKicksWithTheMotdAtShutdown() throws Exception {
		start( "time: 2\ncommands: ['say down in %time%s']\n" );
		type( 0, "join Steve", "join Alex", "perm Alex lockdown.use" );
		assertEquals( "[Steve] " + REFUSED, type( 0, "Steve: /lockdown" ) );
		assertEquals( "[Server] down in 2s\n[Steve] [Server] down in 2s\n[Alex] [Server] down in 2s\n", type( 39, "Alex: /lockdown" ) );
		assertEquals( "Saved the players\nSteve was kicked: " + MOTD + "\nAlex was kicked: " + MOTD + "\n"
				+ "Stopping the server\n", type( 1 ) );
	}

	/** 002 and 003 refuse a lockdown while one runs, which keeps its one shutdown. */
	public void checkLockdownDuringALockdownIsRefused() throws Exception {
		start( "time: 1\n" );
		type( 0, "join Steve", "op Steve", "lockdown" );
		assertEquals( "[Lockdown] The server is already in lockdown mode.\n[Steve] §cThe server is already in lockdown mode.\n",
				type( 0, "lockdown", "Steve: /lockdown" ) );
		assertEquals( "Saved the players\nSteve was kicked: " + MOTD + "\nStopping the server\n", type( 20 ) );
	}

	/** 001 and 002 share Events: each setting stops its action only during a lockdown. 002 ignores kick-before. */
	public void checkRestrictions() throws Exception {
		String on = "kick-before: false\ndisable-commands: true\ndisable-chat: true\ndisable-move: true\ndisable-blocks: true\n";
		start( on );
		String locked = "[Steve] " + MOTD + "\n";
		String[] actions = { "Steve: /say hi", "Steve: hello", "move Steve 5 64 5 90 45", "break Steve", "place Steve" };
		String allowed = "[Server] hi\n[Steve] [Server] hi\n<Steve> hello\nSteve is at 5.0 64.0 5.0 facing 90.0 45.0\nSteve broke a block\nSteve placed a block\n";
		type( 0, "join Steve" );
		assertEquals( allowed, type( 0, actions ) );
		type( 0, "move Steve 1 2 3 10 20", "lockdown" );
		assertEquals( locked + "Steve's command was cancelled\n" + locked + "Steve's chat was cancelled\n" + locked + "Steve is at 1.0 2.0 3.0 facing 10.0 20.0\n"
				+ locked + "Steve's block break was cancelled\n" + locked + "Steve's block place was cancelled\n", type( 0, actions ) );
		Files.writeString( config(), on.replace( "true", "false" ) );
		type( 0, "lockdownreload" );
		assertEquals( allowed, type( 0, actions ) );
	}

}
