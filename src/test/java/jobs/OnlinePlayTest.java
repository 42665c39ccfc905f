package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanbefen.minddz.cmge.Helper;
import com.lanbefen.minddz.cmge.cardObject;
import com.lanbefen.minddz.cmge.util.global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import start.Screen;

/**
 * Online play, each test run from the start: the client's router and the tables it hands
 * out are the stand-in game server. Seeded deals make the bidding and the hands the same every run.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePlayTest {
	private static final Pattern CARD = Pattern.compile(
			"image poker/A_dipai.png \\[(\\d+),(\\d+) 92x124\\]\\n\\s+image poker/type_\\S+ [^\\n]*\\n\\s+image poker/([A-D]_\\d+)\\.png");
	private Screen s;
	private int hints;

	@After
	public void close() {
		if (s != null)
			s.close();
	}

	/** Signs in with the game server seeded, and closes the lobby's popups. */
	private void lobby(long seed) throws Exception {
		s = new Screen();
		s.gameServer.seed(seed);
		s.waitSeconds(2);
		s.text("player1");
		waitFor("连续登陆奖励", 30);
		s.tap(720, 60);
		s.waitSeconds(0.6);
		s.tap(630, 120);
	}

	private String waitFor(String text, double seconds) {
		String shown = s.show();
		for (double t = 0; t < seconds && !shown.contains(text); t += 0.5) {
			s.waitSeconds(0.5);
			shown = shown + s.show();
		}
		assertTrue(text + " in\n" + s.show(), shown.contains(text));
		return shown;
	}

	/** The box (x, y, w, h) of the first image or item of that path in the shown text, or null. */
	private int[] box(String shown, String path) {
		Matcher m = Pattern.compile("(?:image|item) " + Pattern.quote(path) + "(?: \\(disabled\\))? \\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\]")
				.matcher(shown);
		return m.find() ? new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
				Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)) } : null;
	}

	private void tapImage(String path) {
		int[] b = box(s.show(), path);
		assertNotNull(path, b);
		s.tap(b[0] + b[2] / 2f, b[1] + b[3] / 2f);
	}

	private void tapLabel(String label) {
		float[] at = s.find(label);
		assertNotNull(label, at);
		s.tap(at[0], at[1]);
	}

	/** Taps the enabled table button showing btnText/name.png; false where there is none. */
	private boolean press(String name) {
		return pressIf("image btnText/" + name + "\\.png");
	}

	private boolean pressIf(String inside) {
		Matcher m = Pattern.compile("item btn/btnBgC?\\.png \\[(\\d+),(\\d+) (\\d+)x(\\d+)\\]\\n\\s+" + inside).matcher(s.show());
		boolean found = m.find();
		if (found)
			s.tap(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(3)) / 2f,
					Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4)) / 2f);
		return found;
	}

	/** The own hand, left to right: x, y and the face image (A/B suits, C jokers, D 癞子) of each card. */
	private List<String[]> hand() {
		List<String[]> h = new ArrayList<String[]>();
		Matcher m = CARD.matcher(s.show());
		while (m.find())
			h.add(new String[] { m.group(1), m.group(2), m.group(3) });
		return h;
	}

	/** Waits for the hand to hold n cards (a deal is animated). */
	private List<String[]> handOf(int n) {
		for (int t = 0; t < 40 && hand().size() != n; t++)
			s.waitSeconds(0.5);
		assertEquals(s.show(), n, hand().size());
		return hand();
	}

	private void tapCard(String[] card) {
		s.tap(Integer.parseInt(card[0]) + 15, Integer.parseInt(card[1]) + 60);
	}

	/** Plays as a user would until the settlement shows: calls, robs, bids 3, follows by the hint, leads the lowest card. */
	private String playToSettlement() {
		for (int t = 0; t < 600; t++) {
			String shown = s.show();
			if (shown.contains("btnText/goon.png"))
				return shown;
			if (press("jiaodizhu") || press("qiangdizhu"))
				continue;
			if (pressIf("label \"3分\""))
				continue;
			else if (press("tip")) {
				if (press("chupai"))
					hints++;
			} else if (shown.contains("image btnText/chupai.png") && !hand().isEmpty()) {
				List<String[]> h = hand();
				tapCard(h.get(h.size() - 1));
				press("chupai");
			}
			s.waitSeconds(0.5);
		}
		throw new AssertionError("no settlement:\n" + s.show());
	}

	/** The settlement's own gold and total are the server's 4014 as the backend booked it. */
	private void settledAsBooked(String shown) {
		int money = s.backend.player(global.userdata.uid, global.userdata.skey).optInt("money");
		assertTrue(shown, shown.contains("label \"我的总金币:  \"") && shown.contains(String.format("label \"%,d\"", money)));
		String delta = money > 100000 ? String.format("+%,d", money - 100000) : String.format("-%,d", 100000 - money);
		assertTrue(delta + " in\n" + shown, shown.contains("label \"" + delta + "\""));
	}

	@Test
	public void normalRoomCallRobPlayAndAnotherHand() throws Exception {
		lobby(2);
		tapImage("btnText/common.png");
		tapLabel("新手场");
		assertFalse(waitFor("btnText/ready.png", 40).contains("网络出错了"));
		assertTrue(s.show().contains("label \"100\""));
		press("ready");
		waitFor("btnText/jiaodizhu.png", 40);
		handOf(17);
		press("jiaodizhu");
		waitFor("btnText/qiangdizhu.png", 40);
		press("qiangdizhu");
		// robbed back: the user is the landlord with the bottom cards at 3 x 2 x 2
		String shown = waitFor("item game/robot.png [", 40);
		assertTrue(shown, shown.contains("label \"12\"") && shown.contains("item game/headLandA.png [15,215"));
		// a lead of two different cards is refused on the spot and not sent
		List<String[]> h = handOf(20);
		press("chongxuan");
		tapCard(h.get(0));
		tapCard(h.get(19));
		press("chupai");
		assertTrue(s.show().contains("word/tip_8.png"));
		press("chongxuan");
		handOf(20);
		shown = playToSettlement();
		assertTrue(hints > 0);
		// one card counter a side, updated in place
		assertEquals(shown.indexOf("image game/cardNum.png [95,32"), shown.lastIndexOf("image game/cardNum.png [95,32"));
		settledAsBooked(shown);
		press("goon");
		waitFor("btnText/ready.png", 80);
		// the hand counts for the gold bag
		assertTrue(s.show().contains("label \"可领取\""));
		tapImage("game/bag.png");
		waitFor("toast: 已成功领取500金币", 10);
		press("ready");
		handOf(17);
	}

	@Test
	public void laiziRoomScoresWildcardAndTableChange() throws Exception {
		lobby(1);
		tapLabel("癞子新手场");
		assertFalse(waitFor("btnText/ready.png", 40).contains("网络出错了"));
		assertTrue(s.show().contains("label \"100\""));
		press("ready");
		// the user bids first: no call or any score
		String shown = waitFor("label \"3分\"", 40);
		for (String score : new String[] { "btnText/bujiao.png", "label \"1分\"", "label \"2分\"", "label \"3分\"" })
			assertTrue(shown, Pattern.compile("item btn/btnBg.png \\[\\d+,244 130x52\\]\\n\\s+(image )?" + Pattern.quote(score)).matcher(shown).find());
		pressIf("label \"3分\"");
		// 3 points: the user is the landlord at 3, and the 癞子 (the 2s) is revealed by the bottom cards
		shown = waitFor("image poker/D_2.png [424,8", 40) + s.show();
		assertTrue(shown, shown.contains("label \"3\"") && shown.contains("item game/headLandA.png [15,215"));
		assertFalse(shown.contains("为了防止流局"));
		List<String[]> h = handOf(20), wild = new ArrayList<String[]>();
		for (String[] c : h)
			if (c[2].equals("D_2"))
				wild.add(c);
		assertEquals(3, wild.size());
		// a 癞子 and the lowest card (a 4) go out as a pair of 4s
		assertEquals("A_4", h.get(19)[2]);
		tapCard(wild.get(0));
		tapCard(h.get(19));
		press("chupai");
		handOf(18);
		shown = s.show();
		assertTrue(shown, Pattern.compile("image poker/A_dipai.png \\[\\d+,179 46x62\\]\\n.*\\n\\s+image poker/D_4.png").matcher(shown).find());
		settledAsBooked(playToSettlement());
		// room 4 changes table after a hand: the router seats the user again
		assertFalse(waitFor("btnText/ready.png", 80).contains("网络中断"));
	}

	@Test
	public void laiziRoomRobotPlayAndPlayOfNoType() throws Exception {
		lobby(1);
		tapLabel("癞子新手场");
		waitFor("btnText/ready.png", 40);
		press("ready");
		waitFor("label \"3分\"", 40);
		pressIf("label \"3分\"");
		waitFor("image poker/D_2.png [424,8", 40);
		handOf(20);
		// 托管 plays a hint of one 癞子 beside a natural card: one of the three 癞子 goes
		cardObject pair = null;
		for (cardObject c : Helper.Hint(new byte[] { 0x03, 0x13, 0 }, Helper.getLaiziTypeFromCard(global.gGlobal.pokerA), Helper.getLaiziValue()))
			if (pair == null && c.chCard[0] > 0x40 != c.chCard[1] > 0x40)
				pair = c;
		global.playObject.roBotA(new cardObject[] { pair });
		List<String[]> h = handOf(18);
		assertEquals("D_2", h.get(1)[2]);
		// the two 癞子 and a K, a 10 and a 6, sent unchecked as 托管 sends: no play, so a pass
		waitFor("image btnText/buchu.png", 40);
		for (int i : new int[] { 0, 1, 6, 12, 17 })
			tapCard(h.get(i));
		global.send.toSend();
		s.waitSeconds(1);
		h = handOf(18);
		assertEquals("D_2", h.get(1)[2]);
	}

	@Test
	public void quickStartChatFaceInfoAndLeave() throws Exception {
		lobby(3);
		s.back();
		tapImage("btnText/quite.png");
		// 1019 picks 高级场 (base 1000) for 100,000 gold
		waitFor("btnText/ready.png", 40);
		assertTrue(s.show().contains("label \"1000\""));
		tapImage("game/chat.png");
		tapLabel("拜托,能快点出牌吗");
		String shown = s.show();
		assertTrue(shown, shown.contains("image game/chatText.png [-10,180") && shown.contains("label \"拜托,能快点\""));
		assertEquals("[拜托,能快点出牌吗]", s.gameServer.said().toString());
		tapImage("game/chat.png");
		tapLabel("表情");
		tapImage("face/3.png");
		assertTrue(s.show().contains("image face/3.png [110,230"));
		s.waitSeconds(3);
		// a robot's info, then the user's own from the server's profile
		s.tap(745, 75);
		shown = s.show();
		assertTrue(shown, Pattern.compile("label \"昵称:(大富|大贵|如花|翠花)\"").matcher(shown).find()
				&& shown.contains("label \"战绩:0胜/0负\""));
		s.tap(55, 255);
		shown = s.show();
		assertTrue(shown, shown.contains("label \"ID:" + global.userdata.uid + "\"") && shown.contains("label \"昵称:player1\"")
				&& shown.contains("label \"金币:100,000\""));
		s.tap(400, 150);
		assertFalse(s.show().contains("昵称:"));
		tapImage("game/back.png");
		s.waitSeconds(1);
		assertNotNull(s.find("癞子新手场"));
	}

	@Test
	public void dropReconnectRobotAndLeave() throws Exception {
		lobby(4);
		tapImage("btnText/common.png");
		tapLabel("新手场");
		waitFor("btnText/ready.png", 40);
		press("ready");
		waitFor("btnText/jiaodizhu.png", 40);
		press("jiaodizhu");
		// nobody robs: the user leads with the bottom cards
		waitFor("item btn/btnBgC.png [631,244", 40);
		handOf(20);
		// the connection drops while the client waits; it finds out at once and sits again, its
		// turn as it was
		s.gameServer.dropConnections();
		String shown = waitFor("toast: 您已经成功重连!", 40);
		s.waitSeconds(1);
		handOf(20);
		assertTrue(s.show().contains("item btn/btnBgC.png [631,244"));
		// 托管 plays for the user; turned off, the user plays again
		tapImage("game/robot.png");
		shown = waitFor("item game/robotState.png", 40);
		assertTrue(shown, shown.contains("item game/headC.png [15,215"));
		for (int t = 0; t < 80 && hand().size() == 20; t++)
			s.waitSeconds(0.5);
		assertTrue(hand().size() < 20);
		tapImage("game/robotState.png");
		s.waitSeconds(1);
		shown = s.show();
		assertFalse(shown, shown.contains("robotState") || shown.contains("headC"));
		settledAsBooked(playToSettlement());
		press("leave");
		s.waitSeconds(1);
		assertNotNull(s.find("初级场"));
	}
}
