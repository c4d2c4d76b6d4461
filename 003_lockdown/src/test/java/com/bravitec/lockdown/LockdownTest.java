/*
 * Runs PluginTest's shared lockdown and refusal checks, naming lockdown.use as the permission that
 * lets a player reload. It also checks that disable-commands cancels players' commands only during
 * a lockdown, until a reload reads the setting as false.
 */
package com.bravitec.lockdown;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.Test;

import server.PluginTest;

public class LockdownTest extends PluginTest {

	@Override
	public String reloadPermission() {
		return "lockdown.use";
	}

	@Test
	public void lockdownRunsTheCommandsThenSavesKicksAndShutsDownAfterTheDelay() throws Exception {
		checkLockdownKicksWithTheMotdAtShutdown();
	}

	@Test
	public void lockdownDuringALockdownIsRefused() throws Exception {
		checkLockdownDuringALockdownIsRefused();
	}

	@Test
	public void playersCommandsAreCancelledDuringALockdownWithDisableCommandsOn() throws Exception {
		start( "disable-commands: true\n" );
		type( 0, "join Steve" );
		assertEquals( "[Server] hi\n[Steve] [Server] hi\n", type( 0, "Steve: /say hi" ) );
		type( 0, "lockdown" );
		// The console's say still runs, because only a player's command passes through the
		// preprocess event that the lockdown cancels.
		assertEquals( "Steve's command was cancelled\n[Server] hi\n[Steve] [Server] hi\n", type( 0, "Steve: /say hi", "say hi" ) );
		Files.writeString( config(), "disable-commands: false\n" );
		type( 0, "lockdownreload" );
		assertEquals( "[Server] hi\n[Steve] [Server] hi\n", type( 0, "Steve: /say hi" ) );
	}

}
