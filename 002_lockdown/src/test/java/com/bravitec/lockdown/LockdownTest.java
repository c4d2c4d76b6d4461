/*
 * Runs three of PluginTest's shared checks alongside the inherited tests: a lockdown that kicks at
 * shutdown, the refusal of a second lockdown, and the restriction settings.
 */
package com.bravitec.lockdown;

import org.junit.Test;

import server.PluginTest;

public class LockdownTest extends PluginTest {

	@Test
	public void lockdownRunsTheCommandsThenSavesKicksAndShutsDownAfterTheDelay() throws Exception {
		checkLockdownKicksWithTheMotdAtShutdown();
	}

	@Test
	public void lockdownDuringALockdownIsRefused() throws Exception {
		checkLockdownDuringALockdownIsRefused();
	}

	@Test
	public void restrictionsApplyDuringALockdownWithTheirSettingOn() throws Exception {
		checkRestrictions();
	}

}
