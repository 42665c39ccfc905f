/*
 * Checks how the game starts under Robolectric: the logo and then the sign-in dialog, a cancelled
 * sign-in asking again, the menu and then the lobby, the room list's two tabs, and how
 * powerLayer.mobile reacts to telephony and connectivity changes. Every test builds its own Screen
 * first, because close uses it after each test.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.lanbefen.minddz.cmge.layer.powerLayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import start.Screen;

/** The welcome logo, signing in, the automatic game login, the room list; the device state the start listens to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Screen s;

	@After
	public void close() {
		s.close();
	}

	@Test
	public void welcomeLogoThenSignIn() throws Exception {
		s = new Screen();
		assertTrue(s.show().contains("image bg/logoimg.jpg [0,0 800x480]"));
		// No dialog shows during the logo; two seconds later the sign-in button appears.
		assertEquals(null, s.dialog());
		s.waitSeconds(2);
		assertTrue(s.show().contains("button \"登录\""));
	}

	@Test
	public void cancelledSignInAsksAgain() throws Exception {
		s = new Screen();
		s.waitSeconds(2);
		Dialog first = s.dialog();
		// Cancelling brings up another dialog object, not the first one, and the menu is not
		// reached.
		s.button(false);
		assertNotNull(s.dialog());
		assertNotSame(first, s.dialog());
		assertFalse(s.show().contains("btnText/hall.png"));
	}

	@Test
	public void signInLeadsToTheMenuThenTheLobby() throws Exception {
		s = new Screen();
		s.waitSeconds(2);
		s.text("player1");
		s.waitSeconds(0.5);
		String menu = s.show();
		assertTrue(menu, menu.contains("btnText/hall.png") && menu.contains("label \"V1.3.6\""));
		// Twelve seconds are allowed for the lobby after the menu appears.
		s.waitSeconds(12);
		String lobby = s.show();
		// the lobby shows the new account's gold (100000 at the backend) and its rooms
		assertTrue(lobby, lobby.contains("label \"10万\"") && lobby.contains("label \"癞子新手场\""));
	}

	@Test
	public void statusBarFollowsSignalOnWifiOnlyDevice() throws Exception {
		s = new Screen();
		TelephonyManager phone = (TelephonyManager) s.activity.getSystemService(Context.TELEPHONY_SERVICE);
		// mobile is set non-zero before each change, so the 0 asserted afterwards proves the
		// change reset it; an empty SignalStrength counts as no usable signal.
		powerLayer.mobile = 3;
		Shadows.shadowOf(phone).setSignalStrength(new SignalStrength()); // no usable signal
		assertEquals(0, powerLayer.mobile);
		powerLayer.mobile = 3;
		ConnectivityManager net = (ConnectivityManager) s.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the mobile network info and broadcasting the change resets it too; the
		// half-second wait lets the broadcast be delivered on the main looper.
		Shadows.shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		s.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		s.waitSeconds(0.5);
		assertEquals(0, powerLayer.mobile);
	}

	@Test
	public void hallShowsTheRoomListInBothTabs() throws Exception {
		s = new Screen();
		s.waitSeconds(2);
		s.text("player1");
		s.waitSeconds(12);
		// Closes popups in whatever order they come, back for the reward and a tap for the
		// competition notice, until neither is on screen.
		for (String shown; (shown = s.show()).contains("连续登陆奖励") || shown.contains("competition/bg.png");) {
			if (shown.contains("连续登陆奖励"))
				s.back(); // the login reward
			else
				s.tap(630, 120); // the competition notice's close
			s.waitSeconds(1);
		}
		s.back(); // to the menu
		String menu = s.show();
		assertTrue(menu, menu.contains("btnText/hall.png"));
		s.tap(660, 198); // 进入大厅
		s.waitSeconds(1);
		String laizi = s.show();
		// The list opens on the 癞子 rooms; the other tab holds common rooms only.
		assertTrue(laizi, laizi.contains("label \"癞子新手场\"") && laizi.contains("label \"癞子高级场\""));
		s.tap(680, 33); // 普通场
		s.waitSeconds(1);
		String common = s.show();
		assertTrue(common, common.contains("label \"新手场\"") && !common.contains("癞子新手场"));
	}
}
