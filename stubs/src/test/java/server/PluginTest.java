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

	@Test
	public void aLockdownShowsTheMotdInPingsAndKicksJoiningPlayers() throws Exception {
		start( null );
		assertEquals( "MOTD: A console server\nSteve joined\n", type( 0, "ping", "join Steve" ) );
		type( 0, "lockdown" );
		assertEquals( "MOTD: " + MOTD + "\nAlex joined\nAlex was kicked: " + MOTD + "\n", type( 0, "ping", "join Alex" ) );
	}

}
