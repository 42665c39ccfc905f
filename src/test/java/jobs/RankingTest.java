/*
 * Drives the game through Screen to check the wealth and yesterday's-winnings rankings, the
 * competition boards, the competition prize claim, a competition that has not opened yet, and the
 * missions board. Each test starts a fresh Screen and signs in as player1. It then seeds the
 * backend directly: extra accounts are created over HTTP by account, balances are set through
 * backend setters, and per-day score and winnings maps are changed by reflection on the backend's
 * byUid map. Assertions match substrings of Screen.show, whose lines carry each node's text and
 * its box as [x,y wxh], so positions are checked too.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanbefen.minddz.cmge.layer.missionBoardLayer;
import com.lanbefen.minddz.cmge.util.global;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screen;
import standin.HttpBackend;

/** The rankings, the competition and the missions, each run from the start. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	/**
	 * The name typed into the sign-in dialog; competitionPrize also creates it through account
	 * before sign-in, so the scores seeded there belong to the account the game then signs into.
	 */
	private static final String NAME = "player1";
	/**
	 * Days since the Unix epoch for the day before the run, the key type of the per-day maps; e.g.
	 * if today is epoch day 20000, the key is 19999.
	 */
	private static final long YESTERDAY = LocalDate.now().toEpochDay() - 1;
	private Screen s;

	/**
	 * Runs after every test, failed ones included.
	 */
	@After
	public void close() {
		// s stays null when a test throws before start builds the Screen.
		if (s != null)
			s.close();
	}

	private void start() throws Exception {
		// Building the Screen starts both servers and the activity; the two seconds let the
		// welcome logo give way to the sign-in dialog that signIn fills.
		s = new Screen();
		s.waitSeconds(2);
	}

	/** Signs in and waits for the lobby, where the daily reward pops up first; then closes it. */
	private void signIn() {
		// Typing the name also confirms the dialog, and signing in plus loading the lobby can be
		// slow, hence up to 60 seconds for the reward popup's title.
		s.text(NAME);
		waitFor("连续登陆奖励", 60);
		closeReward();
	}

	/** Closes the daily reward, which pops up whenever the lobby opens. */
	private void closeReward() {
		// Waiting again lets closeReward also be used alone after a return to the lobby.
		waitFor("连续登陆奖励", 5);
		s.tap(720, 60);
		s.waitSeconds(0.6);
	}

	/** 更多, then one of its icons: 1 排行, 3 任务. */
	private void more(int icon) {
		// Icons sit 85 pixels apart from x 168, so icon 1 is tapped at x 253 and icon 3 at x 423.
		s.tap(730, 445);
		s.tap(168 + 85 * icon, 175);
		s.waitSeconds(1);
	}

	private void waitFor(String label, double seconds) {
		// Polls every half second until the label shows or time runs out; e.g. 5 seconds allow up
		// to 10 polls. The assertion message is the label, so a failure names what was missing.
		for (double t = 0; t < seconds && s.find(label) == null; t += 0.5)
			s.waitSeconds(0.5);
		assertNotNull(label, s.find(label));
	}

	/** Asserts that the screen shows each text; returns all it shows. */
	private String shows(String... texts) {
		String shown = s.show();
		// Each text is a substring of the whole dump, not of one line, so a text may span lines,
		// as the label pairs joined by a newline do.
		for (String t : texts)
			assertTrue(t + " in\n" + shown, shown.contains(t));
		return shown;
	}

	private void tap(String label) {
		// find returns null when no visible label contains the text, and then the next line throws
		// a NullPointerException instead of an assertion failure.
		float[] at = s.find(label);
		s.tap(at[0], at[1]);
	}

	/** Signs a name in at the backend as the platform's sign-in would (1015); returns its uid. */
	private int account(String name) throws Exception {
		// the user id the sign-in stand-in derives from a name
		long sdkId = (name.hashCode() & 0x7fffffff) % 900000000 + 100000000;
		// The request follows the proxy properties Screen sets, so it reaches the local backend
		// whatever host the URL names.
		URL url = new URL("http://service.example/api.php?cmd=1015&username=" + name + "&userid=" + sdkId);
		try (InputStream in = url.openStream()) {
			// The uid inside the reply's data object is the key into the backend's byUid map that
			// days reads.
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data").getInt("uid");
		}
	}

	/**
	 * Reads a field declared on the object's own class only, not inherited ones, past private
	 * access; a missing name throws NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** One of an account's per-day maps at the backend: "scores" (competition points) or "won" (gold). */
	@SuppressWarnings("unchecked")
	private Map<Long, Integer> days(int uid, String map) throws Exception {
		// Returns the account's map itself, so a put changes the backend's state directly; an
		// unknown uid yields null from get, and field then throws on it.
		return (Map<Long, Integer>) field(((Map<?, ?>) field(s.backend, "byUid")).get(uid), map);
	}

	@Test
	public void wealthAndPotentialRankings() throws Exception {
		start();
		signIn();
		// Closes the second lobby popup, the competition notice.
		s.tap(630, 120);
		// rich's 500000 gold outranks player1's 100000 in total wealth, while 3000 won yesterday
		// puts player1 first on the winnings board and rich second with 0.
		account("rich");
		s.backend.setMoney("rich", 500000);
		days(global.userdata.uid, "won").put(YESTERDAY, 3000);
		more(1);
		// Rows are 35 pixels apart, rank 1 at y 236 and rank 2 at y 271, and amounts carry
		// thousands separators.
		shows("label \"您的总财富为:\" [70,110 164x31]\n  label \"100,000\"",
				"label \"您的排名为:  \" [70,141 167x31]\n  label \"2\"", "label \"总财富\"",
				"label \"1\" [97,236 14x31]\n  label \"rich\" [", "label \"500,000金币\"",
				"label \"2\" [97,271 14x31]\n  label \"player1\" [", "label \"100,000金币\"");
		s.tap(465, 50);
		s.waitSeconds(1);
		shows("label \"您昨日赢金币:\" [70,110 164x31]\n  label \"3,000\"",
				"label \"您的排名为:  \" [70,141 167x31]\n  label \"1\"", "label \"昨日赢金币\"",
				"label \"player1\" [", "label \"3,000金币\"", "label \"rich\" [", "label \"0金币\"");
		s.tap(695, 139); // 充值
		s.waitSeconds(0.5);
		shows("shop/content_box.png", "label \"充值\"");
	}

	@Test
	public void competitionBoards() throws Exception {
		LocalDate today = LocalDate.now();
		start();
		// The window runs from three days ago to three days ahead, so the competition is open, and
		// it is set before sign-in because the lobby notice with these dates is asserted right
		// after.
		s.backend.setCompetition(today.minusDays(3), today.plusDays(3));
		signIn();
		shows("牌王大奖赛开始咯", "活动时间：" + today.minusDays(3) + "--" + today.plusDays(3));
		int me = global.userdata.uid, rival = account("rival");
		// Each gameOver records one won hand today: 1200 for me and 3000 for the rival. With
		// yesterday's 9000 and 8000 the monthly totals are 10200 and 11000, so player1 ranks 2
		// today, 1 yesterday and 2 for the month.
		s.backend.gameOver(me, 4, true, 1200);
		s.backend.gameOver(rival, 4, true, 3000);
		days(me, "scores").put(YESTERDAY, 9000);
		days(rival, "scores").put(YESTERDAY, 8000);
		s.tap(400, 340); // 查看
		shows("item btn/tabASel.png [35,16 130x60]", "label \"" + today.minusDays(3) + "-" + today.plusDays(3) + "\"");
		// All these arrays are indexed by tab minus one.
		String[] own = { "今日积分：", "昨日积分：", "当月积分：" }, score = { "1,200", "9,000", "10,200" },
				rank = { "2", "1", "2" };
		String[][] rows = { { "rival", "3,000", "player1", "1,200" }, { "player1", "9,000", "rival", "8,000" },
				{ "rival", "11,000", "player1", "10,200" } };
		for (int tab = 1; tab <= 3; tab++) {
			// Tabs are 150 pixels apart from x 250: tab 1 at 250, tab 2 at 400, tab 3 at 550.
			s.tap(100 + 150 * tab, 46);
			s.waitSeconds(1);
			String[] r = rows[tab - 1];
			// The player's own score sits at x 195, y 105 and the rank at x 162, y 136.
			String shown = shows(own[tab - 1], "label \"" + score[tab - 1] + "\" [195,105 ",
					"label \"" + rank[tab - 1] + "\" [162,136 ");
			// a row: name, score and experience (one hand won: 2), the first row above the second
			assertTrue(shown, shown.matches("(?s).*\"" + r[0] + "\" \\[\\d+,231 [^\n]*\n  label \"" + r[1]
					+ "\" \\[[^\n]*\n  label \"2\".*\"" + r[2] + "\" \\[\\d+,266 [^\n]*\n  label \"" + r[3] + "\" \\[[^\n]*\n  label \"2\".*"));
		}
		s.tap(680, 140); // 充值: the quick recharge, since the sign-in offers its amounts
		shows("label \"快速充值\"");
		s.back();
		// Back closes the quick recharge.
		assertFalse(s.show().contains("快速充值"));
		// x 700 lies past the three board tabs; its page shows the not-ranked message.
		s.tap(700, 46);
		s.waitSeconds(1);
		shows("很遗憾，您还没有上榜，赶紧去赢牌拿大奖吧");
	}

	@Test
	public void competitionPrize() throws Exception {
		LocalDate today = LocalDate.now();
		start();
		s.backend.setCompetition(today.minusDays(3), today.plusDays(3));
		// Both accounts exist before sign-in, and player1's 9000 beats the rival's 8000 for
		// yesterday.
		days(account(NAME), "scores").put(YESTERDAY, 9000);
		days(account("rival"), "scores").put(YESTERDAY, 8000);
		// Setting the backend's settledDay to the day before yesterday leaves yesterday unsettled,
		// so signing in brings the first-place notice asserted below.
		Field settled = HttpBackend.class.getDeclaredField("settledDay");
		settled.setAccessible(true);
		settled.setLong(s.backend, YESTERDAY - 1); // yesterday is still to be settled
		signIn();
		shows("恭喜您，在牌王大奖赛中排名前1");
		s.tap(400, 340); // 查看
		s.waitSeconds(1);
		// The highlight sits on the tab at x 635, headed with yesterday's date and first place.
		shows("item btn/tabASel.png [635,16 130x60]", "label \"" + today.minusDays(1) + "牌王赛日榜第1名\"");
		tap("领  取");
		// Three empty fields are refused with a toast and the dialog keeps its three fields; an
		// empty last field is refused as well; only all three filled submits the claim.
		s.text("||");
		shows("toast: 请输入相关信息", "field \"\" field \"\" field \"\"");
		s.text("张三|13800000000|");
		shows("toast: 请输入相关信息");
		s.text("张三|13800000000|北京");
		s.waitSeconds(1);
		shows("提交成功，将在15个工作日内发放奖品", "label \"已领取\"");
	}

	@Test
	public void competitionNotOpenYet() throws Exception {
		LocalDate today = LocalDate.now();
		start();
		// The competition starts tomorrow, so the lobby shows no notice, yet the boards still open
		// with the dates; the first board tab is then refused with a toast while the first tab
		// stays selected.
		s.backend.setCompetition(today.plusDays(1), today.plusDays(7));
		signIn();
		assertFalse(s.show().contains("competition/bg.png"));
		s.tap(150, 450); // 牌王赛
		shows("label \"" + today.plusDays(1) + "-" + today.plusDays(7) + "\"");
		s.tap(250, 46);
		shows("toast: 比赛尚未开始，敬请期待", "item btn/tabASel.png [35,16 130x60]");
	}

	@Test
	public void missions() throws Exception {
		start();
		signIn();
		s.tap(630, 120);
		int me = global.userdata.uid;
		// Three won hands of 100 each in room type 1.
		for (int hand = 0; hand < 3; hand++)
			s.backend.gameOver(me, 1, true, 100);
		more(3);
		// Progress reads 3/5 for the five-hand mission and 3/3 for the three-win mission, whose
		// 2000 reward is claimable.
		shows("label \"3/5\" [106,136 33x24]", "label \"新手场完成5局\"", "label \"3/3\" [106,224 33x24]",
				"label \"2000\" [394,224 44x24]", "label \"新手场胜利3局\" [50,176 230x42]\n    image btn/btnBgC.png",
				"label \"癞子新手场胜利3局\"");
		s.tap(640, 150);
		shows("toast: 没有达到任务要求，暂时不能领取哦");
		s.tap(640, 220);
		s.waitSeconds(1);
		shows("toast: 恭喜您，成功领取2000金币", "[610,196 130x52]\n      image btnText/completed.png");
		// 100000 starting gold plus three wins of 100 gives 100300, then the 2000 reward.
		assertEquals(100300 + 2000, s.backend.player(me, global.userdata.skey).getInt("money"));
		// A lost hand still counts toward the five hands, giving 4/5, while the claimed mission
		// stays completed.
		s.backend.gameOver(me, 1, false, -100);
		s.tap(70, 450); // back to the lobby, then the missions' progress
		closeReward();
		more(3);
		shows("label \"4/5\" [106,136 33x24]", "[610,196 130x52]\n      image btnText/completed.png");
		s.tap(70, 450);
		closeReward();
		s.tap(210, 156); // 癞子新手场
		waitFor("底分", 10);
		s.tap(400, 270); // 准备
		// Polls up to 60 half-second steps (30 seconds) for the per-hand task, answering the 3 bid
		// whenever it is offered.
		for (int t = 0; t < 60 && s.find("每局任务") == null; t++) {
			if (s.find("3分") != null)
				tap("3分");
			s.waitSeconds(0.5);
		}
		String shown = shows("label \"每局任务\"");
		// Takes the text of the label right after the task title; if the pattern does not match,
		// replaceFirst returns the whole dump, which then fails the check below.
		String task = shown.replaceFirst("(?s).*label \"每局任务\" [^\n]*\n\\s*label \"([^\"]*)\".*", "$1");
		assertTrue(shown, Arrays.asList(missionBoardLayer.missionStr2).contains(task));
	}
}
