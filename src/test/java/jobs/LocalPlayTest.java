package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanbefen.minddz.cmge.net.CCTcpClient;
import com.lanbefen.minddz.cmge.net.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screen;

/**
 * Job 20, local play against two robots from the menu's 本地游戏, and the in-process table's rules
 * a hand rests on (bidding, all pass, spring).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPlayTest {
	/** The stake the local table is set up with (CCTcpClient.init). */
	private static final int BASE = 100;
	private static final Pattern CARD = Pattern.compile("image poker/A_dipai\\.png \\[(-?\\d+),(\\d+) 92x124\\]");
	private Screen s;

	@After
	public void close() {
		if (s == null)
			return;
		// The table's thread sleeps 9 s after a hand before its next packets; let it finish while
		// this Activity's client is still the one it writes to.
		Table t = CCTcpClient.getInstance().table;
		for (int i = 0; i < 200 && t.state == Table.State.END_GAME && !t.players.isEmpty(); i++)
			s.waitSeconds(0.5);
		s.waitSeconds(0.5);
		s.close();
	}

	/** Signs in, closes the lobby's popups, goes back to the menu and taps 本地游戏. */
	private void toLocalTable() throws Exception {
		s = new Screen();
		s.waitSeconds(2);
		s.text("player1");
		for (int t = 0; t < 40 && s.find("连续登陆奖励") == null; t++)
			s.waitSeconds(0.5);
		s.tap(720, 60);
		s.waitSeconds(0.6);
		s.tap(630, 120);
		s.back();
		s.waitSeconds(0.5);
		assertTrue(s.show().contains("btnText/local.png"));
		s.tap(660, 283);
		waitFor("ready");
	}

	/** Whether an enabled button with this text image shows. */
	private static boolean button(String shown, String text) {
		return Pattern.compile("item btn/btnBgC?\\.png \\[[-0-9,]+ 130x52\\]\\R\\s+image btnText/" + text + "\\.png")
				.matcher(shown).find();
	}

	private String waitFor(String text) {
		String shown = s.show();
		for (int t = 0; t < 120 && !button(shown, text); t++) {
			s.waitSeconds(0.5);
			shown = s.show();
		}
		assertTrue(shown, button(shown, text));
		return shown;
	}

	/** The own hand's cards left to right, each {x, y}; a raised card has y 295. */
	private static List<int[]> hand(String shown) {
		List<int[]> cards = new ArrayList<int[]>();
		for (Matcher m = CARD.matcher(shown); m.find();)
			cards.add(new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) });
		return cards;
	}

	private static int raised(String shown) {
		int n = 0;
		for (int[] c : hand(shown))
			n += c[1] < 315 ? 1 : 0;
		return n;
	}

	/** The count shown beside the left (x 95) or right (x 655) robot, or -1. */
	private static int counter(String shown, int x) {
		Matcher m = Pattern.compile("image game/cardNum\\.png \\[" + x + ",32 50x36\\]\\R\\s+label \"(\\d+)\"").matcher(shown);
		int n = -1, found = 0;
		while (m.find()) {
			n = Integer.parseInt(m.group(1));
			found++;
		}
		assertTrue(shown, found <= 1);
		return n;
	}

	/** Whether the head at x,y (top left) is a landlord's. */
	private static boolean landlord(String shown, int x, int y) {
		return Pattern.compile("item game/headLand[AB]\\.png \\[" + x + "," + y + " ").matcher(shown).find();
	}

	private String tapCard(int[] card) {
		s.tap(card[0] + 10, 400);
		return s.show();
	}

	/**
	 * Plays one hand from 准备 to the settlement screen: calls and robs when take is set, else
	 * declines; leads the lowest card, follows with 提示 and 出牌 or passes with 不出. The first
	 * lead drags over three cards and puts them back with 重选 first; the first follow passes.
	 * Returns the last screen of play and the settlement.
	 */
	private String[] playHand(boolean take) {
		s.tap(400, 270); // 准备
		String shown = s.show();
		for (int t = 0; t < 40 && hand(shown).size() < 17; t++) {
			s.waitSeconds(0.5);
			shown = s.show();
		}
		assertEquals(shown, 17, hand(shown).size());
		assertEquals(17, counter(shown, 95));
		assertEquals(17, counter(shown, 655));
		boolean dragged = false, passed = false, leftActed = false, rightActed = false;
		String last = shown;
		for (int t = 0; t < 800; t++) {
			shown = s.show();
			if (shown.contains("btnText/goon.png"))
				break;
			last = shown;
			int left = counter(shown, 95), right = counter(shown, 655);
			leftActed |= left >= 0 && left < 17 || shown.contains("image word/tip_6.png [110,96");
			rightActed |= right >= 0 && right < 17 || shown.contains("image word/tip_6.png [640,96");
			List<int[]> cards = hand(shown);
			if (button(shown, "jiaodizhu")) {
				s.tap(take ? 500 : 300, 270); // 叫地主 or 不叫
			} else if (button(shown, "qiangdizhu")) {
				s.tap(take ? 500 : 300, 270); // 抢地主 or 不抢
			} else if (button(shown, "buchu")) {
				s.tap(546, 270); // 提示
				String hinted = s.show();
				if (passed && button(hinted, "chupai")) {
					assertTrue(hinted, raised(hinted) > 0);
					s.tap(696, 270); // 出牌
				} else {
					s.tap(246, 270); // 不出
					assertEquals(0, raised(s.show()));
					passed = true;
				}
			} else if (shown.contains("btnText/chupai.png")) {
				if (button(shown, "chongxuan")) {
					s.tap(396, 270); // 重选: the bottom cards a landlord takes come raised
					cards = hand(shown = s.show());
					assertEquals(shown, 0, raised(shown));
				}
				int n = cards.size();
				if (!dragged && n >= 3) {
					s.drag(cards.get(n - 3)[0] + 5, 400, cards.get(n - 1)[0] + 5, 400);
					assertEquals(3, raised(shown = s.show()));
					assertTrue(shown, button(shown, "chongxuan"));
					s.tap(396, 270);
					assertEquals(0, raised(shown = s.show()));
					dragged = true;
				}
				assertEquals(1, raised(tapCard(cards.get(n - 1))));
				s.tap(696, 270); // 出牌
				assertEquals(n - 1, hand(s.show()).size());
			} else
				s.waitSeconds(0.5);
		}
		assertTrue(shown, shown.contains("btnText/goon.png"));
		assertTrue("the robots played in turn", leftActed && rightActed);
		assertTrue(dragged && passed);
		return new String[] { last, shown };
	}

	/**
	 * Checks the settlement: the side of whoever emptied a hand wins, and the money follows the
	 * table's rule from the ratio shown. Returns the own total.
	 */
	private int checkSettlement(String[] hand, int before) {
		String play = hand[0], over = hand[1];
		boolean[] lord = { landlord(play, 15, 35), landlord(play, 15, 215), landlord(play, 705, 35) };
		assertEquals(play, 1, (lord[0] ? 1 : 0) + (lord[1] ? 1 : 0) + (lord[2] ? 1 : 0));
		int[] left = { counter(over, 95), hand(over).size(), counter(over, 655) };
		int out = Arrays.asList(left[0], left[1], left[2]).indexOf(0);
		assertTrue(over, out >= 0);
		boolean lordWon = lord[out], iWon = lord[1] == lordWon;
		assertTrue(over, over.contains(iWon ? "image game/success.png" : "image game/fail.png"));
		Matcher m = Pattern.compile("label \"总共(\\d+)倍\"").matcher(over);
		assertTrue(over, m.find());
		int ratio = Integer.parseInt(m.group(1));
		int lordDelta = lordWon ? 2 * ratio * BASE * 9 / 10 : -2 * ratio * BASE;
		int farmerDelta = lordWon ? -ratio * BASE : ratio * BASE * 9 / 10;
		int mine = lord[1] ? lordDelta : farmerDelta;
		assertTrue(over, over.contains("label \"" + signed(mine) + "\""));
		String[] robots = lord[1] ? new String[] { signed(farmerDelta), signed(farmerDelta) }
				: new String[] { signed(lordDelta), signed(farmerDelta) };
		List<String> shown = new ArrayList<String>();
		for (Matcher r = Pattern.compile("label \"金币([-+][0-9,]+)\"").matcher(over); r.find();)
			shown.add(r.group(1));
		Arrays.sort(robots);
		String[] got = shown.toArray(new String[0]);
		Arrays.sort(got);
		assertEquals(over, Arrays.asList(robots), Arrays.asList(got));
		int total = before + mine;
		assertTrue(over, Pattern.compile("label \"我的总金币:  \" \\[.*\\]\\R\\s+label \"" + String.format(Locale.US, "%,d", total) + "\"")
				.matcher(over).find());
		return total;
	}

	private static String signed(int v) {
		return (v < 0 ? "-" : "+") + String.format(Locale.US, "%,d", Math.abs(v));
	}

	@Test
	public void handToSettlement() throws Exception {
		toLocalTable();
		checkSettlement(playHand(true), 100000);
	}

	@Test
	public void secondHandThenLeave() throws Exception {
		toLocalTable();
		int total = checkSettlement(playHand(false), 100000);
		s.tap(530, 456); // 继续
		assertFalse(s.show().contains("btnText/goon.png"));
		waitFor("ready");
		checkSettlement(playHand(false), total);
		s.tap(270, 456); // 离开
		s.waitSeconds(0.5);
		assertTrue(s.show().contains("btnText/local.png"));
	}
}
