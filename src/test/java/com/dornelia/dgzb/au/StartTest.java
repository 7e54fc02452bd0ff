package com.dornelia.dgzb.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peltetra.framework.java.RSDKUser;

import org.junit.Test;

public class StartTest extends AppCase {
	@Test
	public void startLoadsPluginsAndTellsTheGame() {
		assertEquals(1, RSDKUser.getInstance().getPluginId().size());
		assertEquals("19 ", game().get(0));
		assertTrue(logs("AnalyticsEfun").contains("eventId = activated_app"));
	}
}
