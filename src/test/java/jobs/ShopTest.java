package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.solvario.sdk.FloatViewManager;

import com.lanbefen.minddz.cmge.util.global;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screen;
import standin.HttpBackend;

/** Shop, quick recharge, VIP, profile, slot machine and the SDK float view. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private Screen s;

	@After
	public void close() {
		if (s != null)
			s.close();
	}

	/** Starts, signs in and closes the lobby's popups (daily reward, competition). */
	private void signIn() throws Exception {
		s = new Screen();
		s.waitSeconds(2);
		s.text("player1");
		s.waitSeconds(12);
		s.tap(720, 60);
		s.waitSeconds(1);
		s.tap(630, 120);
	}

	/** A field of the signed-in player's account in the backend. */
	private static Field field(String name) throws Exception {
		Field f = Class.forName("standin.HttpBackend$Account").getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private Object account() throws Exception {
		Field f = HttpBackend.class.getDeclaredField("byUid");
		f.setAccessible(true);
		return ((Map<?, ?>) f.get(s.backend)).get(global.userdata.uid);
	}

	private Object get(String name) throws Exception {
		return field(name).get(account());
	}

	/** Sets the server's state a test starts from. */
	private void set(String name, Object value) throws Exception {
		field(name).set(account(), value);
	}

	private void assertShows(String... texts) {
		String shown = s.show();
		for (String t : texts)
			assertTrue(t + " in\n" + shown, shown.contains(t));
	}

	@Test
	public void shop() throws Exception {
		signIn();
		set("cooldou", 5);
		set("coin", 950000);
		s.tap(540, 450);
		s.waitSeconds(1);
		assertShows("label \"2万金币\" [140,", "label \"(加送0金币)\" [140,");
		s.tap(700, 144); // 50元, more than the balance: the SDK, which answers unpaid
		s.waitSeconds(2);
		assertShows("text \"充值失败\"");
		s.button(true);
		s.tap(700, 248); // 2元 from the balance the heartbeat brought
		s.waitSeconds(2);
		assertShows("充值成功，还剩余余额3");
		s.button(true);
		assertEquals(120000, get("money"));
		s.tap(375, 50); // 道具
		s.waitSeconds(2);
		s.tap(132, 185); // 记牌器 7天
		s.tap(290, 328); // confirm
		s.waitSeconds(2);
		assertShows("toast: 购买成功", "label \"50,000\"");
		s.tap(555, 50); // 奖品
		s.tap(628, 267); // 苹果笔记本: name, phone and address
		s.button(true);
		assertShows("toast: 请输入相关信息", "field");
		s.text("张三|13800000000|北京");
		s.waitSeconds(2);
		assertShows("兑换成功，将在15个工作日内发放奖品");
		s.button(true);
		assertEquals(0, get("coin"));
		s.tap(735, 50); // 记录
		s.waitSeconds(2);
		assertShows("使用余额2元购买2万金币", "购买记牌器7天", "使用950000兑换券兑换奖品4");
	}

	@Test
	public void propsAfterAFailedLoad() throws Exception {
		signIn();
		s.tap(540, 450);
		s.waitSeconds(1);
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // the network fails: nothing listens on port 1
		s.tap(375, 50); // 道具
		s.waitSeconds(2);
		System.setProperty("http.proxyPort", port);
		s.back();
		s.tap(720, 60); // the login reward again
		s.tap(540, 450);
		s.waitSeconds(1);
		s.tap(375, 50);
		s.waitSeconds(2);
		assertShows("label \"记牌器\"");
	}

	@Test
	public void quickRecharge() throws Exception {
		signIn();
		s.tap(175, 35); // the lobby's gold area
		assertShows("label \"快速充值\"", "label \"2元\"", "label \"10元\"");
		s.tap(575, 198); // 10元, unpaid
		s.waitSeconds(2);
		assertShows("text \"充值失败\"");
		s.button(true);
		s.back();
		assertFalse(s.show().contains("快速充值"));
		s.tap(150, 450); // 牌王赛
		s.waitSeconds(2);
		s.tap(250, 46); // 今日榜
		s.waitSeconds(2);
		s.tap(680, 140); // 充值
		assertShows("label \"快速充值\"");
		s.back();
		s.back();
		s.tap(210, 156); // a room
		s.waitSeconds(8);
		s.tap(740, 455); // the table's 充值
		assertShows("label \"快速充值\"", "label \"5元\"");
	}

	@Test
	public void vip() throws Exception {
		signIn();
		s.tap(630, 450);
		s.waitSeconds(1);
		assertShows("label \"2000金币\"", "label \"30天\"", "label \"X30天\"", "label \"200元\"");
		s.tap(400, 454); // 开通VIP
		s.waitSeconds(1);
		assertShows("label \"RMB:       元\"");
	}

	@Test
	public void profile() throws Exception {
		signIn();
		set("buff", System.currentTimeMillis() / 1000 + 7 * 86400 + 60);
		s.tap(41, 33);
		s.waitSeconds(1);
		s.tap(750, 455); // 保存
		assertShows("toast: 请修改信息后再保存");
		s.tap(561, 222); // 女
		assertShows("avater/woman_1.png");
		s.tap(750, 455);
		s.waitSeconds(1);
		assertShows("toast: 保存成功");
		assertEquals(2, get("sex"));
		s.tap(555, 99); // 我的道具
		s.waitSeconds(1);
		assertShows("label \"记牌器\"", "label \"剩余7天");
	}

	@Test
	public void slotMachine() throws Exception {
		signIn();
		set("money", 1000000);
		s.tap(260, 450);
		s.waitSeconds(1);
		s.tap(585, 445); // +
		assertShows("dizhu_number/2.png");
		s.tap(285, 445); // -
		assertFalse(s.show().contains("dizhu_number/2.png"));
		s.tap(165, 454); // 最大: the 100000 gold shown
		assertEquals(7, s.show().split("dizhu_number/").length);
		s.tap(715, 454); // 开始
		s.waitSeconds(31);
		s.tap(330, 312); // 换牌, 150% of the stake
		s.waitSeconds(13);
		assertShows("label \"75万\"");
		s.tap(715, 454); // 结束
		s.waitSeconds(6);
		assertNull(get("cards"));
		assertShows("label \"" + global.getNumTo10KStr((Integer) get("money")) + "\"");
		s.tap(400, 240); // a touch clears the win's display
		set("money", 50000);
		s.tap(450, 40); // 充值
		s.tap(225, 198); // 2元, unpaid; the heartbeat brings the server's gold
		s.waitSeconds(2);
		s.button(true);
		s.back();
		s.tap(715, 454); // 开始
		assertShows("您的金币不足10万无法下注");
		s.tap(290, 328); // 确认
		assertShows("label \"快速充值\"");
	}

	@Test
	public void slotMachineRoundOnErrorsAndHelp() throws Exception {
		signIn();
		s.tap(260, 450);
		s.waitSeconds(1);
		set("money", 5000); // below the stake at the server, not yet at the client
		s.tap(715, 454); // 开始, refused
		s.waitSeconds(1);
		assertShows("toast: 金币不足");
		s.waitSeconds(8);
		assertFalse(s.show().contains("网络状况"));
		set("money", 1000000);
		s.tap(715, 454); // 开始
		s.tap(775, 25); // 帮助
		s.tap(720, 60); // its close
		s.tap(585, 445); // +
		s.tap(715, 454); // 结束
		s.waitSeconds(1);
		assertFalse(s.show().contains("dizhu_number/2.png"));
		Object cards = get("cards");
		s.waitSeconds(30);
		set("cards", null);
		s.tap(715, 454); // 结束, the server has no round
		s.waitSeconds(1);
		assertShows("toast: 没有进行中的游戏");
		set("cards", cards);
		s.tap(715, 454); // 结束 again
		s.waitSeconds(1);
		assertNull(get("cards"));
	}

	@Test
	public void floatView() throws Exception {
		signIn();
		FloatViewManager fv = FloatViewManager.getInstance(s.activity);
		s.controller.pause();
		assertEquals(View.GONE, fv.visibility);
		s.controller.resume();
		assertEquals(View.VISIBLE, fv.visibility);
		assertEquals(1000, fv.x);
		s.tap(210, 156); // a room
		s.waitSeconds(8);
		assertEquals(View.GONE, fv.visibility);
		s.tap(198, 25); // 返回
		s.waitSeconds(1);
		assertEquals(View.VISIBLE, fv.visibility);
	}
}
