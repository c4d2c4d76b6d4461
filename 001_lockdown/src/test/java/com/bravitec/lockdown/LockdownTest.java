package com.bravitec.lockdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

import server.PluginTest;

public class LockdownTest extends PluginTest {

	@Test
	public void reloadRereadsTheFileForTheConsoleAndPermittedPlayers() throws Exception {
		start( "time: 1\nkick: old\n" );
		Files.writeString( config(), "kick: new\n" );
		assertEquals( "[Lockdown] Reloaded the config!\n", type( 0, "lockdownreload" ) );
		type( 0, "join Steve", "join Alex", "op Alex", "join Bob", "perm Bob lockdown.reload" );
		assertEquals( "[Steve] " + REFUSED + "[Alex] §aReloaded the config!\n[Bob] §aReloaded the config!\n",
				type( 0, "Steve: /lockdownreload", "Alex: /lockdownreload", "Bob: /lockdownreload" ) );
		assertTrue( type( 20, "lockdown" ).endsWith( "Bob was kicked: new\n[Lockdown] The server is now in lockdown mode.\nStopping the server\n" ) );
	}

	@Test
	public void lockdownRunsTheCommandsKicksAtOnceAndShutsDownAfterTheDelay() throws Exception {
		start( "time: 2\nlockdown-commands: ['say down in %time%s']\n" );
		type( 0, "join Steve" );
		assertEquals( "[Server] down in 2s\n[Steve] [Server] down in 2s\nSaved the players\nSteve was kicked: §cThe server has initiated lockdown mode.\n"
				+ "[Lockdown] The server is now in lockdown mode.\n", type( 39, "lockdown" ) );
		assertEquals( "Stopping the server\n", type( 1 ) );
	}

	@Test
	public void aPermittedPlayerStartsALockdownThatKicksJustBeforeTheShutdown() throws Exception {
		start( "time: 1\nkick-before: false\n" );
		type( 0, "join Steve", "join Alex", "op Alex" );
		assertEquals( "[Steve] " + REFUSED, type( 0, "Steve: /lockdown" ) );
		type( 0, "perm Steve lockdown.use" );
		assertEquals( "", type( 19, "Steve: /lockdown", "Alex: /lockdown" ) );
		assertEquals( "Saved the players\nSteve was kicked: §cThe server has initiated lockdown mode.\nAlex was kicked: §cThe server has initiated lockdown mode.\n"
				+ "Stopping the server\n", type( 1 ) );
	}

	@Test
	public void theConsoleCancelsALockdownAndItsShutdown() throws Exception {
		start( "time: 1\ncancel-commands: ['say back']\n" );
		type( 0, "lockdown" );
		assertEquals( "[Lockdown] The server is no longer in lockdown mode.\n[Server] back\n", type( 40, "lockdown" ) );
		assertFalse( server.stopped );
	}

	@Test
	public void restrictionsApplyDuringALockdownWithTheirSettingOn() throws Exception {
		String on = "kick-before: false\ndisable-commands: true\ndisable-chat: true\ndisable-move: true\ndisable-blocks: true\n";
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
