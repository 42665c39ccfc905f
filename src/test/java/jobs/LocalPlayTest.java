package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanbefen.minddz.cmge.net.CCTcpClient;
import com.lanbefen.minddz.cmge.net.GamePacket;
import com.lanbefen.minddz.cmge.net.Table;
import com.peldevik.ddz.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screen;

/**
 * Local play against two robots from the menu's 本地游戏, and the in-process table's rules
 * a hand rests on (bidding, all pass, spring).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPlayTest {
	/** The stake the local table is set up with (CCTcpClient.init). */
	private static final int BASE = 100;
	private static final Pattern CARD = Pattern.compile("image poker/A_dipai\\.png \\[(-?\\d+),(\\d+) 92x124\\]");
	private static final int PLAYER = 10000;
	private Screen s;
	private CCTcpClient client;

	@After
	public void close() {
		if (s == null) {
			// no table packet may be left for the next test's client
			CCTcpClient.releaseInstance();
			return;
		}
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

	private void waitFor(String text) {
		String shown = s.show();
		for (int t = 0; t < 120 && !button(shown, text); t++) {
			s.waitSeconds(0.5);
			shown = s.show();
		}
		assertTrue(shown, button(shown, text));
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

	/**
	 * Plays one hand from 准备 to the settlement screen: calls and robs when take is set, else
	 * declines; leads the lowest card, follows with 提示 and 出牌 or passes with 不出. The first
	 * turn drags over three cards and puts them back with 重选 first; the first follow passes.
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
			} else if (shown.contains("btnText/chupai.png")) { // the player's turn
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
					assertEquals(0, raised(s.show()));
					dragged = true;
				}
				if (button(shown, "buchu")) {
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
				} else {
					s.tap(cards.get(n - 1)[0] + 10, 400);
					assertEquals(1, raised(s.show()));
					s.tap(696, 270); // 出牌
					assertEquals(n - 1, hand(s.show()).size());
				}
			} else
				s.waitSeconds(0.5);
		}
		assertTrue(shown, shown.contains("btnText/goon.png"));
		assertTrue("the robots played in turn", leftActed && rightActed);
		assertTrue(last, dragged && passed);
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
		// the robots' cards left are laid open beside them
		assertEquals(over, left[0], laidOpen(over, 0, 330));
		assertEquals(over, left[2], laidOpen(over, 470, 800));
		assertTrue(over, over.contains("label \"底    注:  " + BASE + "\""));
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

	/** The small cards shown face up between x0 and x1, below the bottom cards. */
	private static int laidOpen(String shown, int x0, int x1) {
		int n = 0;
		for (Matcher m = Pattern.compile("image poker/A_dipai\\.png \\[(\\d+),(\\d+) 46x62\\]").matcher(shown); m.find();) {
			int x = Integer.parseInt(m.group(1)), y = Integer.parseInt(m.group(2));
			n += x >= x0 && x < x1 && y > 70 && y < 260 ? 1 : 0;
		}
		return n;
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

	/** Sends the table a request the way the client's request thread hands it on. */
	private void request(JSONObject json) {
		GamePacket p = new GamePacket();
		p.cmd = GamePacket.DATA_REQ;
		p.data = json.toString();
		client.localProcess(p);
	}

	/** A new table joined as 本地游戏 joins it: two robots first, then the player in seat 2. */
	private Table join() throws JSONException {
		if (client == null) {
			CCTcpClient.releaseInstance();
			client = CCTcpClient.getInstance();
		}
		client.reqQueue.clear(); // a robot's play left from the last table
		client.table = new Table();
		client.table.init(1, 1, 1, 1, 20, BASE);
		request(new JSONObject().put("cmd", 1001).put("uid", PLAYER).put("vid", 1).put("skey", ""));
		assertEquals(2, client.table.players.get(PLAYER).getSeatid());
		answers();
		return client.table;
	}

	/** What the table has sent the client since the last call. */
	private List<JSONObject> answers() throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (GamePacket p; (p = client.get()) != null;)
			out.add(new JSONObject(p.data));
		return out;
	}

	private static List<JSONObject> of(List<JSONObject> packets, int cmd) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : packets)
			if (p.optInt("cmd") == cmd)
				out.add(p);
		return out;
	}

	/**
	 * Readies the player and bids: the n-th answer is that of the n-th seat asked, a robot (whose
	 * own request is answered in its place) or the player (prompted by 4006 or 4008). 3 calls and 5
	 * passes in the first round; 4 robs and 5 does not in the second. Returns all the table sent.
	 */
	private List<JSONObject> bid(int... answers) throws JSONException {
		List<JSONObject> sent = new ArrayList<JSONObject>();
		request(new JSONObject().put("cmd", 1002).put("uid", PLAYER));
		for (int a : answers) {
			GamePacket robot = client.reqQueue.poll();
			List<JSONObject> got = answers();
			sent.addAll(got);
			JSONObject ask;
			if (robot != null) {
				ask = new JSONObject(robot.data);
			} else {
				JSONObject prompt = got.get(got.size() - 1);
				assertEquals(PLAYER, prompt.getInt("uid"));
				ask = new JSONObject().put("cmd", prompt.getInt("cmd") == 4006 ? 1003 : 1004).put("uid", PLAYER);
			}
			request(ask.put("action", a));
		}
		sent.addAll(answers());
		return sent;
	}

	private static int seat(JSONObject packet) throws JSONException {
		return packet.getInt("seatid");
	}

	@Test
	public void biddingOutcomesAndRedeal() throws Exception {
		// the first two pass, the third calls: no robbing, the caller is landlord at 3
		Table t = join();
		List<JSONObject> sent = bid(5, 5, 3);
		assertEquals(3, of(sent, 4007).size());
		assertEquals(0, of(sent, 4008).size() + of(sent, 4009).size());
		JSONObject lord = of(sent, 4010).get(0);
		assertEquals(seat(of(sent, 4007).get(2)), lord.getInt("landlord"));
		assertEquals(3, lord.getInt("ratio"));
		assertEquals(3, lord.getJSONArray("comms").length());
		assertEquals(20, t.seats[lord.getInt("landlord")].getPlayer().getHole_cards().size());

		// a call, a rob, a refusal, and the caller robs back: 3 * 2 * 2
		t = join();
		sent = bid(3, 4, 5, 4);
		List<JSONObject> robs = of(sent, 4009);
		int caller = seat(of(sent, 4007).get(0));
		assertEquals(3, robs.size());
		assertEquals(Arrays.asList((caller + 1) % 3, (caller + 2) % 3, caller),
				Arrays.asList(seat(robs.get(0)), seat(robs.get(1)), seat(robs.get(2))));
		lord = of(sent, 4010).get(0);
		assertEquals(caller, lord.getInt("landlord"));
		assertEquals(12, lord.getInt("ratio"));

		// the seat that would not call is not asked to rob; the robber keeps it at 3 * 2
		t = join();
		sent = bid(5, 3, 4, 5);
		int refused = seat(of(sent, 4007).get(0));
		robs = of(sent, 4009);
		assertEquals(2, robs.size());
		assertTrue(seat(robs.get(0)) != refused && seat(robs.get(1)) != refused);
		lord = of(sent, 4010).get(0);
		assertEquals(seat(robs.get(0)), lord.getInt("landlord"));
		assertEquals(6, lord.getInt("ratio"));
		assertEquals(1, t.seats[lord.getInt("landlord")].getPlayer().getRole());

		// all pass: the cards are dealt again, 17 to each hand, and the bidding starts over
		t = join();
		sent = bid(5, 5, 5);
		assertEquals(3, of(sent, 4007).size());
		assertEquals(0, of(sent, 4010).size());
		List<JSONObject> deals = of(sent, 4005);
		assertEquals(2, deals.size());
		assertEquals(17, deals.get(1).getJSONArray("holes").length());
		for (int i = 0; i < 3; i++)
			assertEquals(17, t.seats[i].getPlayer().getHole_cards().size());
		assertEquals(Table.State.PREPLAY_ONE, t.state);
	}

	/** The player's 1005 with these cards, and the 4012 the table sends for it. */
	private JSONObject play(Table t, int action, int... cards) throws JSONException {
		t.cur_seat = 2;
		t.cur_action = action;
		request(new JSONObject().put("cmd", 1005).put("uid", PLAYER).put("action", action).put("cards", new JSONArray(cards))
				.put("card_type", 3));
		return of(answers(), 4012).get(0);
	}

	@Test
	public void playsThatDoNotBeatTheLastArePasses() throws Exception {
		Table t = join();
		t.state = Table.State.PLAYING;
		for (int i = 0; i < 3; i++)
			for (int v : i < 2 ? new int[] { 0x07, 0x08 } : new int[] { 0x03, 0x05, 0x15, 0x0a, 0x0c })
				t.seats[i].getPlayer().getHole_cards().add_card(new Card(v));
		// following seat 0's pair of 9s with a lower pair, or with no play at all: a pass
		t.last_cards.add(new Card(0x09));
		t.last_cards.add(new Card(0x19));
		for (int[] cards : new int[][] { { 0x05, 0x15 }, { 0x03, 0x0c } }) {
			t.start_seat = 0;
			JSONObject sent = play(t, 1, cards);
			assertEquals(0, sent.getInt("card_type"));
			assertEquals("[0]", sent.getJSONArray("cards").toString());
		}
		assertEquals(5, t.seats[2].getPlayer().getHole_cards().size());
		// no play on a lead puts down the lowest card
		JSONObject sent = play(t, 0, 0x0a, 0x0c);
		assertEquals(1, sent.getInt("card_type"));
		assertEquals("[3]", sent.getJSONArray("cards").toString());
	}

	/** Ends a hand: the landlord in seat lord, won by seat winner after the landlord played plays times with cards still out. */
	private Thread end(List<JSONObject> ends, int lord, int winner, int plays, int cardsOut) throws Exception {
		final Table t = join();
		t.state = Table.State.PLAYING;
		t.landlord_seat = lord;
		t.setLandlord();
		t.ratio = 3;
		t.cur_seat = winner;
		t.landlord_cnt = plays;
		t.card_nums = cardsOut;
		// the table sleeps 9 s after the settlement, so each hand ends on its own thread
		Thread th = new Thread(() -> {
			try {
				t.game_end();
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		});
		th.start();
		List<JSONObject> got = null;
		for (int i = 0; i < 100 && (got = of(answers(), 4014)).isEmpty(); i++)
			Thread.sleep(20);
		assertEquals(1, got.size());
		ends.add(got.get(0));
		return th;
	}

	/** Each player's change of money in a settlement, by seat. */
	private static int[] deltas(JSONObject end) throws JSONException {
		int[] d = new int[3];
		JSONArray players = end.getJSONArray("players");
		for (int i = 0; i < players.length(); i++) {
			JSONObject p = players.getJSONObject(i);
			d[p.getInt("seatid")] = p.getInt("money") - 100000;
			assertEquals(Math.abs(d[p.getInt("seatid")]), p.getInt("cur_money"));
		}
		return d;
	}

	@Test
	public void springTriplesTheStake() throws Exception {
		List<JSONObject> ends = new ArrayList<JSONObject>();
		List<Thread> threads = new ArrayList<Thread>();
		threads.add(end(ends, 2, 2, 3, 34)); // the landlord played all 20 and the farmers nothing
		threads.add(end(ends, 0, 1, 1, 40)); // the farmers went out after the landlord's one play
		threads.add(end(ends, 0, 2, 2, 30)); // the landlord played twice
		threads.add(end(ends, 1, 1, 4, 33)); // a farmer played a card
		for (Thread th : threads)
			th.join();
		int[] spring = { 1, 1, 0, 0 }, winType = { 1, 0, 0, 1 };
		int[][] money = { { -900, -900, 1620 }, { -1800, 810, 810 }, { -600, 270, 270 }, { -300, 540, -300 } };
		for (int i = 0; i < 4; i++) {
			assertEquals(spring[i], ends.get(i).getInt("spring"));
			assertEquals(spring[i] == 1 ? 9 : 3, ends.get(i).getInt("ratio"));
			assertEquals(winType[i], ends.get(i).getInt("win_type"));
			assertEquals(Arrays.toString(money[i]), Arrays.toString(deltas(ends.get(i))));
		}
	}
}
