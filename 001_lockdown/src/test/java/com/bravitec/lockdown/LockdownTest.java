/*
 * Drives the plug-in through the console server, on top of the tests inherited from PluginTest. A
 * lockdown started by the console or by a permitted player runs the configured commands with
 * %time% filled in. It kicks players at once, or just before the shutdown when kick-before is
 * false. The server stops after time seconds of 20 ticks each, and a second console lockdown
 * cancels the first.
 */
package com.bravitec.lockdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import server.PluginTest;

public class LockdownTest extends PluginTest {

	@Test
	public void lockdownRunsTheCommandsKicksAtOnceAndShutsDownAfterTheDelay() throws Exception {
		start( "time: 2\nlockdown-commands: ['say down in %time%s']\n" );
		type( 0, "join Steve" );
		assertEquals( "[Server] down in 2s\n[Steve] [Server] down in 2s\nSaved the players\nSteve was kicked: §cThe server has initiated lockdown mode.\n"
				+ "[Lockdown] The server is now in lockdown mode.\n", type( 39, "lockdown" ) );
		// The 40th tick (2 seconds × 20 ticks) stops the server, and it prints nothing else then
		// because the commands and kicks all ran when lockdown was typed.
		assertEquals( "Stopping the server\n", type( 1 ) );
	}

	@Test
	public void aPermittedPlayerStartsALockdownThatKicksJustBeforeTheShutdown() throws Exception {
		start( "time: 1\nkick-before: false\n" );
		type( 0, "join Steve", "join Alex", "op Alex" );
		assertEquals( "[Steve] " + REFUSED, type( 0, "Steve: /lockdown" ) );
		type( 0, "perm Steve lockdown.use" );
		// With time 1, the first 19 ticks print nothing; the 20th tick saves, kicks both players
		// and stops.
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
		checkRestrictions();
	}

}
