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
		type( 0, "join Steve", "join Alex", "op Alex", "join Bob", "perm Bob lockdown.reload" );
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
	public void lockdownDuringALockdownIsRefused() throws Exception {
		start( "time: 1\n" );
		type( 0, "join Steve", "op Steve", "lockdown" );
		assertEquals( "[Lockdown] The server is already in lockdown mode.\n[Steve] §cThe server is already in lockdown mode.\n",
				type( 0, "lockdown", "Steve: /lockdown" ) );
		assertEquals( 1, type( 20 ).split( "Stopping" ).length - 1 );
	}

	@Test
	public void restrictionsApplyDuringALockdownWithTheirSettingOn() throws Exception {
		String on = "disable-commands: true\ndisable-chat: true\ndisable-move: true\ndisable-blocks: true\n";
		start( on );
		String locked = "[Steve] " + MOTD + "\n";
		String[] actions = { "Steve: /say hi", "Steve: hello", "move Steve 5 64 5", "break Steve", "place Steve" };
		String allowed = "[Server] hi\n[Steve] [Server] hi\n<Steve> hello\nSteve is at 5.0 64.0 5.0\nSteve broke a block\nSteve placed a block\n";
		type( 0, "join Steve" );
		assertEquals( allowed, type( 0, actions ) );
		type( 0, "move Steve 1 2 3", "lockdown" );
		assertEquals( locked + "Steve's command was cancelled\n" + locked + "Steve's chat was cancelled\n" + locked + "Steve is at 1.0 2.0 3.0\n"
				+ locked + "Steve's block break was cancelled\n" + locked + "Steve's block place was cancelled\n", type( 0, actions ) );
		Files.writeString( config(), on.replace( "true", "false" ) );
		type( 0, "lockdownreload" );
		assertEquals( allowed, type( 0, actions ) );
	}

}
