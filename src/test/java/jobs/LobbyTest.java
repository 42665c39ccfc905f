/*
 * Drives the whole app through Screen from launch. Each test signs in as NAME, usually closes the
 * two lobby popups, then taps fixed screen points or labels it finds. It checks the screen's text
 * dump, the backend's stored player and the saved prefs. Taps rely on fixed coordinates, so a
 * moved button breaks tests by position even when its label is unchanged.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.sound.SoundEngine;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import start.Screen;

/** The lobby, each test run from the start against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
	/**
	 * The account typed at sign-in, and the one setMoney changes on the backend.
	 */
	private static final String NAME = "player1";
	private Screen s;

	@After
	public void close() {
		if (s != null)
			s.close();
	}

	private void start() throws Exception {
		s = new Screen();
		s.waitSeconds(2);
	}

	/** Signs in and waits for the lobby, where the daily reward pops up first. */
	private void signIn() {
		s.text(NAME);
		waitFor("连续登陆奖励", 60);
	}

	private void lobby() throws Exception {
		start();
		signIn();
	}

	/** Closes the daily reward, then the competition popup that follows it. */
	private void closePopups() {
		s.tap(720, 60);
		s.waitSeconds(0.6);
		s.tap(630, 120);
	}

	/** 更多, then one of its icons: 0 活动, 2 设置, 4 指南, 5 反馈. */
	private void more(int icon) {
		s.tap(730, 445);
		s.tap(168 + 85 * icon, 175);
	}

	/**
	 * Polls in 0.5 s steps until the label appears or the time runs out, then asserts it is there;
	 * 60 seconds allows at most 120 waits.
	 */
	private void waitFor(String label, double seconds) {
		for (double t = 0; t < seconds && s.find(label) == null; t += 0.5)
			s.waitSeconds(0.5);
		assertNotNull(label, s.find(label));
	}

	/** Asserts that the screen shows each text; returns all it shows. */
	private String shows(String... texts) {
		String shown = s.show();
		for (String t : texts)
			assertTrue(shown, shown.contains(t));
		return shown;
	}

	/**
	 * find gives the label's point, or null when the label is not shown, in which case this
	 * throws.
	 */
	private void tap(String label) {
		float[] at = s.find(label);
		s.tap(at[0], at[1]);
	}

	/**
	 * Reads the backend's record rather than global.userdata, so it checks what the server stored.
	 */
	private int money() {
		return s.backend.player(global.userdata.uid, global.userdata.skey).optInt("money");
	}

	@Test
	public void updateCheck() throws Exception {
		lobby();
		// No update is configured yet, so signing in must open no dialog.
		assertNull(s.dialog());
		closePopups();
		s.backend.setUpdate(137, "1.3.7", 0);
		s.back();
		s.waitSeconds(1);
		shows("text \"有新版本V1.3.7, 是否立即更新?\" button \"以后再说\" button \"立即更新\"");
		// button(false) is "以后再说": the optional update is dismissed and play goes on.
		s.button(false);
		shows("toast: 以后记得更新哦");
		assertNull(s.dialog());
		// Mode 1 makes the update forced: the dialog offers 退出 instead of 以后再说, and Back leaves it
		// open.
		s.backend.setUpdate(137, "1.3.7", 1);
		s.tap(660, 198);
		waitFor("连续登陆奖励", 2);
		s.back();
		s.back();
		s.waitSeconds(1);
		shows("您的版本太旧了，需要更新才能继续游戏哦!\" button \"退出\" button \"立即更新\"");
		s.back();
		assertNotNull(s.dialog());
		// Confirming opens the update URL in a browser Intent and finishes the Activity.
		s.button(true);
		Intent browse = Shadows.shadowOf(s.activity).getNextStartedActivity();
		assertEquals("http://update.example/game.apk", browse.getDataString());
		assertTrue(s.activity.isFinishing());
	}

	@Test
	public void exitWithConfirm() throws Exception {
		lobby();
		closePopups();
		s.back();
		s.tap(660, 368);
		shows("您确定要退出游戏吗?");
		// 510,328 dismisses the exit prompt, while 290,328 confirms it, as the delete prompt in
		// inbox also shows.
		s.tap(510, 328);
		assertFalse(s.show().contains("您确定要退出游戏吗?"));
		s.tap(660, 368);
		s.tap(290, 328);
		assertTrue(s.activity.isFinishing());
	}

	@Test
	public void roomTabsAndLaiziHelp() throws Exception {
		lobby();
		closePopups();
		assertFalse(shows("癞子新手场", "癞子高级场").contains("初级场"));
		s.tap(680, 33);
		s.waitSeconds(0.5);
		// The leading quote matches a label that starts with 新手场, and none of the 普通 tab's labels
		// may contain 癞子.
		assertFalse(shows("\"新手场", "初级场", "高级场", "btnText/laiziHelp.png [-152,").contains("癞子"));
		s.tap(500, 33);
		s.waitSeconds(0.5);
		shows("癞子新手场");
		s.tap(710, 380);
		shows("image room/laizi_help.png");
		s.tap(720, 60);
		assertFalse(s.show().contains("laizi_help"));
	}

	@Test
	public void bankruptSupplyCard() throws Exception {
		lobby();
		closePopups();
		// used runs 0..3: the first three bankruptcies each offer a card and refill to 2000; the
		// fourth finds none left and asks for a recharge.
		for (int used = 0; used <= 3; used++) {
			s.backend.setMoney(NAME, 0);
			// Waits up to 70 × 0.5 = 35 s for the client to see the zero balance.
			for (int t = 0; t < 70 && global.userdata.money > 0; t++)
				s.waitSeconds(0.5);
			s.tap(210, 156);
			s.waitSeconds(1);
			if (used == 3) {
				shows("金币不足,请充值.");
				break;
			}
			shows("每天3张补充卡,已用" + used + "张,剩" + (3 - used) + "张,请点击补充卡");
			s.tap(400, 240);
			s.waitSeconds(1);
			shows("toast: 已为您补充2000金币，再去赢多点吧", "label \"2,000\"");
			assertEquals(2000, money());
		}
	}

	@Test
	public void bankruptCardsUnreadable() throws Exception {
		lobby();
		closePopups();
		s.backend.setMoney(NAME, 0);
		for (int t = 0; t < 70 && global.userdata.money > 0; t++)
			s.waitSeconds(0.5);
		System.setProperty("http.proxyPort", "1"); // the network fails: nothing listens on port 1
		s.tap(210, 156);
		s.waitSeconds(1);
		// The card count cannot be read, so an error toast shows instead of the card offer.
		assertFalse(shows("toast: 读取出错了").contains("补充卡"));
	}

	@Test
	public void dailyReward() throws Exception {
		lobby();
		shows("您已经连续登陆1天,可领取1000金币");
		s.tap(250, 240);
		shows("toast: 连续登陆奖励更多，明日记得来哦");
		s.tap(120, 240);
		s.waitSeconds(1);
		shows("toast: 成功获得1000金币奖励");
		// 101000 is the starting 100000 plus the 1000 reward.
		assertEquals(101000, money());
		s.waitSeconds(0.6);
		s.tap(630, 120);
		more(0);
		// Reopened from 活动 after claiming, the reward shows as claimed and a second tap is
		// refused.
		shows("您已连续登陆1天，今天已经领取1000金币", "已领取");
		s.tap(120, 240);
		shows("toast: 您今日已领取完，请明日再来。");
	}

	@Test
	public void announcements() throws Exception {
		lobby();
		closePopups();
		s.tap(785, 30);
		shows("牌王赛活动时间", "label \"充值优惠\" [60,272 ", "btnText/go.png");
		s.tap(400, 422);
		s.waitSeconds(0.5);
		shows("shop/content_box.png", "\"充值\"");
	}

	@Test
	public void inbox() throws Exception {
		lobby();
		closePopups();
		// The red drop marks an unread message; opening the inbox removes it and stores
		// hasNewMessage as false.
		shows("item room/public.png [715,-5 80x70]\n  image room/redDrop.png");
		s.tap(785, 30);
		s.tap(475, 68);
		assertFalse(shows("欢迎来到斗地主，祝您游戏愉快！").contains("redDrop"));
		assertFalse(minddz.prefs.getBoolean("hasNewMessage", true));
		tap("删除");
		shows("您确定要删除这条信息么?");
		s.tap(290, 328);
		s.waitSeconds(1);
		assertFalse(shows("还没有消息").contains("欢迎来到斗地主"));
	}

	@Test
	public void settings() throws Exception {
		lobby();
		closePopups();
		more(2);
		s.drag(450, 185, 300, 185);
		s.drag(450, 235, 600, 235);
		s.tap(260, 290);
		s.tap(260, 290);
		s.tap(460, 290);
		// The end state: effect volume dragged to 0, music to 1, both switches on, and a 2000 ms
		// vibration fired.
		assertEquals(0f, minddz.prefs.getFloat("effectVol", -1), 0);
		assertEquals(1f, minddz.prefs.getFloat("musicVol", -1), 0);
		assertEquals(0f, SoundEngine.sharedEngine().getEffectsVolume(), 0);
		assertEquals(1f, SoundEngine.sharedEngine().getSoundVolume(), 0);
		assertTrue(minddz.prefs.getBoolean("isVibrate", false) && minddz.prefs.getBoolean("isMusiz", false));
		s.waitSeconds(0.5);
		Vibrator vibrator = (Vibrator) s.activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(2000, Shadows.shadowOf(vibrator).getMilliseconds());
		s.tap(400, 350);
		more(2);
		// Reopened settings show the sliders at the saved values: bars 0 and 280 px wide.
		shows("image public/setRect.png [310,177 0x16]", "setRect.png [310,227 280x16]", "public/sel.png [248,",
				"public/sel.png [448,");
		s.back();
		s.back();
		s.tap(660, 283);
		waitFor("底分", 10);
		assertFalse(SoundEngine.sharedEngine().isSoundPlaying());
		s.tap(500, 25);
		s.tap(460, 290);
		assertTrue(SoundEngine.sharedEngine().isSoundPlaying());
	}

	@Test
	public void feedback() throws Exception {
		lobby();
		closePopups();
		more(5);
		s.text("");
		shows("toast: 请输入您的建议或意见");
		// 2 + 150 = 152 characters; the backend keeps the uid, ": " and the first 140.
		String advice = "意见" + "0123456789".repeat(15);
		s.text(advice);
		s.waitSeconds(1);
		shows("toast: 提交成功");
		assertEquals(global.userdata.uid + ": " + advice.substring(0, 140), s.backend.feedback().get(0));
	}

	@Test
	public void rulePages() throws Exception {
		lobby();
		closePopups();
		more(4);
		shows("image rule/text_font02.png");
		tap("常见问题");
		assertFalse(shows("image rule/text_font03.png").contains("text_font02"));
	}

	@Test
	public void tableMarquee() throws Exception {
		start();
		// The news is added before signing in, and the marquee at the table must show it.
		s.backend.addNews("恭喜玩家在老虎机中赢得50万金币！");
		signIn();
		closePopups();
		s.tap(210, 156);
		waitFor("恭喜玩家在老虎机中赢得50万金币！", 10);
		shows("image game/notice.png");
	}

	@Test
	public void backKey() throws Exception {
		lobby();
		// The first Back closes the daily reward; after 0.6 s the second closes the competition
		// popup.
		s.back();
		assertFalse(s.show().contains("连续登陆奖励"));
		s.waitSeconds(0.6);
		s.back();
		assertFalse(s.show().contains("competition/bg.png"));
		String[] overlays = { "room/btnlistbg.png", "public/setRect.png", "bg/message.png", "room/laizi_help.png" };
		Runnable[] opens = { () -> s.tap(730, 445), () -> more(2), () -> s.tap(785, 30), () -> s.tap(710, 380) };
		// Each overlay must close on a single Back, whichever one is on top.
		for (int i = 0; i < overlays.length; i++) {
			opens[i].run();
			shows(overlays[i]);
			s.back();
			assertFalse(overlays[i], s.show().contains(overlays[i]));
		}
		more(4);
		s.back();
		waitFor("连续登陆奖励", 2);
		s.back();
		s.back();
		s.waitSeconds(0.5);
		shows("btnText/hall.png");
		// Back from the menu asks for confirmation, and a second Back confirms and finishes the
		// Activity.
		s.back();
		shows("您确定要退出游戏吗?");
		s.back();
		assertTrue(s.activity.isFinishing());
	}
}
