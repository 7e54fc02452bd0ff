/*
 * Checks what the role report and later game events trigger: the role kept by the user plugin,
 * analytics events under tag AnalyticsEfun, Efun tracking events for levels, and the customer
 * service screen, which needs a reported role.
 */
package com.dornelia.dgzb.au;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peltetra.framework.UserEfun;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class RoleTest extends AppCase {
	@Test
	public void roleReportReachesThePluginAndIsLogged() throws Exception {
		login(null);
		// A new role (isnew 1) counts only as a registration; the same report with 0 then counts
		// as a login.
		role("1");
		assertEquals("Ann", UserEfun.mUserInfo.gameUserName);
		assertTrue(logs("AnalyticsEfun").contains("eventId = completed_registration"));
		assertFalse(logs("AnalyticsEfun").contains("eventId = completed_login"));
		role("0");
		assertTrue(logs("AnalyticsEfun").contains("eventId = completed_login"));
	}

	@Test
	public void levelUpsFiveSixEightAndTenAreTracked() throws Exception {
		login(null);
		role("0");
		// Level 7 is sent too but not tracked. Levels 5, 6, 8 and 10 give, in order,
		// newRole_finishguide, time_15mins, time_30mins and time_45mins.
		for (String level : new String[] { "5", "6", "7", "8", "10" }) {
			service.getRayUserLvUp(new JSONObject().put("userlv", level).put("zoneid", "s1"));
		}
		assertTrue(logs("AnalyticsEfun").contains("eventId = user_update"));
		List<String> tracked = logs("EfunSDK");
		// Only efunTrackingEvent lines are kept, since EfunSDK also logs lifecycle calls such as
		// onStop.
		tracked.removeIf(line -> !line.startsWith("efunTrackingEvent"));
		assertEquals("[efunTrackingEvent newRole_finishguide, efunTrackingEvent time_15mins, "
				+ "efunTrackingEvent time_30mins, efunTrackingEvent time_45mins]", tracked.toString());
	}

	@Test
	public void tutorialEndIsLogged() throws Exception {
		login(null);
		role("0");
		service.getRayNoviceGuideEnd();
		assertTrue(logs("AnalyticsEfun").contains("eventId = completed_tutorial"));
	}

	@Test
	public void contactGMOpensCustomerServiceOnlyAfterTheRoleReport() throws Exception {
		login(null);
		service.contactGM(new JSONObject().put("viplv", "3"), null);
		// Before role() nothing is started: the screen needs the role's ids.
		assertNull(shadowOf(activity).getNextStartedActivity());
		role("0");
		service.contactGM(new JSONObject().put("viplv", "3"), null);
		Intent gm = screen("com.efun.sdk.CUSTOMER_SERVICE");
		assertEquals("4242", gm.getStringExtra("userId"));
		assertEquals("r1", gm.getStringExtra("roleId"));
		assertEquals("Ann", gm.getStringExtra("roleName"));
		assertEquals("s1", gm.getStringExtra("serverCode"));
		assertEquals("3", gm.getStringExtra("vipLevel"));
		// A null request still opens the screen, with vipLevel falling back to "0".
		service.contactGM(null, null);
		gm = screen("com.efun.sdk.CUSTOMER_SERVICE");
		assertEquals("4242", gm.getStringExtra("userId"));
		assertEquals("r1", gm.getStringExtra("roleId"));
		assertEquals("Ann", gm.getStringExtra("roleName"));
		assertEquals("s1", gm.getStringExtra("serverCode"));
		assertEquals("0", gm.getStringExtra("vipLevel"));
	}
}
