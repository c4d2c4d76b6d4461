package com.bravitec.lockdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

import server.PluginTest;

public class LockdownTest extends PluginTest {

	@Test
	public void reloadRereadsTheFileForTheConsoleAndPermittedPlayers() throws Exception {
		start( "time: 1\nmotd: old\n" );
		Files.writeString( config(), "motd: new\n" );
		assertEquals( "[Lockdown] Reloaded the config!\n", type( 0, "lockdownreload" ) );
		type( 0, "join Steve", "join Alex", "op Alex", "join Bob", "perm Bob lockdown.use" );
		assertEquals( "[Steve] " + REFUSED + "[Alex] §aReloaded the config!\n[Bob] §aReloaded the config!\n",
				type( 0, "Steve: /lockdownreload", "Alex: /lockdownreload", "Bob: /lockdownreload" ) );
		assertTrue( type( 20, "lockdown", "ping" ).endsWith( "MOTD: new\nSaved the players\nSteve was kicked: new\nAlex was kicked: new\nBob was kicked: new\n"
				+ "Stopping the server\n" ) );
	}

	@Test
	public void lockdownRunsTheCommandsThenSavesKicksAndShutsDownAfterTheDelay() throws Exception {
		start( "time: 2\ncommands: ['say down in %time%s']\n" );
		type( 0, "join Steve", "join Alex", "perm Alex lockdown.use" );
		assertEquals( "[Steve] " + REFUSED, type( 0, "Steve: /lockdown" ) );
		assertEquals( "[Server] down in 2s\n[Steve] [Server] down in 2s\n[Alex] [Server] down in 2s\n", type( 39, "Alex: /lockdown" ) );
		assertEquals( "Saved the players\nSteve was kicked: " + MOTD + "\nAlex was kicked: " + MOTD + "\n"
				+ "Stopping the server\n", type( 1 ) );
	}

	@Test
	public void playersCommandsAreCancelledDuringALockdownWithDisableCommandsOn() throws Exception {
		start( "disable-commands: true\n" );
		type( 0, "join Steve" );
		assertEquals( "[Server] hi\n[Steve] [Server] hi\n", type( 0, "Steve: /say hi" ) );
		type( 0, "lockdown" );
		assertEquals( "Steve's command was cancelled\n[Server] hi\n[Steve] [Server] hi\n", type( 0, "Steve: /say hi", "say hi" ) );
		Files.writeString( config(), "disable-commands: false\n" );
		type( 0, "lockdownreload" );
		assertEquals( "[Server] hi\n[Steve] [Server] hi\n", type( 0, "Steve: /say hi" ) );
	}

}
