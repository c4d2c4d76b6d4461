package com.bravitec.lockdown;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import server.PluginTest;

public class LockdownTest extends PluginTest {

	@Test
	public void lockdownRunsTheCommandsThenSavesKicksAndShutsDownAfterTheDelay() throws Exception {
		checkLockdownKicksWithTheMotdAtShutdown();
	}

	@Test
	public void lockdownDuringALockdownIsRefused() throws Exception {
		start( "time: 1\n" );
		type( 0, "join Steve", "op Steve", "lockdown" );
		assertEquals( "[Lockdown] The server is already in lockdown mode.\n[Steve] §cThe server is already in lockdown mode.\n",
				type( 0, "lockdown", "Steve: /lockdown" ) );
		assertEquals( "Saved the players\nSteve was kicked: " + MOTD + "\nStopping the server\n", type( 20 ) );
	}

	@Test
	public void restrictionsApplyDuringALockdownWithTheirSettingOn() throws Exception {
		checkRestrictions();
	}

}
