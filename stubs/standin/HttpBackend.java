// Stand-in for the game's HTTP backend: the game API (service.example), the update check (update.example) and the analytics upload (stats.example).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.ToIntFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HTTP server, reached as the JVM's HTTP proxy, that keeps the accounts and everything else
 * in memory and answers every command from that state. Replies are
 * {"result":int,"description":string,"data":{...}}.
 */
public class HttpBackend implements HttpHandler {
	static final int DAY = 86400;
	/**
	 * id, base stake, minimum gold, maximum gold (0 = none); ids 1-3 normal, 4-5 laizi. Room 1,
	 * which local play shows, has the local table's base stake.
	 */
	static final int[][] ROOMS = { { 1, 100, 1000, 100000 }, { 2, 200, 20000, 500000 }, { 3, 1000, 100000, 0 },
			{ 4, 100, 2000, 200000 }, { 5, 1000, 100000, 0 } };
	static final String[] ROOM_TITLES = { "新手场", "初级场", "高级场", "癞子新手场", "癞子高级场" };
	static final int NORMAL_ROOMS = 3;
	/** Recharge packages: id, price (yuan), gold, gift gold, gift coupons, status. */
	static final int[][] PACKAGES = { { 1, 2, 20000, 0, 0, 0 }, { 2, 5, 50000, 5000, 0, 0 },
			{ 3, 10, 100000, 20000, 10, 1 }, { 4, 30, 300000, 90000, 50, 0 }, { 5, 50, 500000, 200000, 100, 2 } };
	/** Props: id, price, card counter days, gold, paid in coupons (1). */
	static final int[][] PROPS = { { 1, 70000, 7, 0, 0 }, { 2, 250000, 30, 0, 0 }, { 3, 100, 0, 10000, 1 } };
	/** VIP: level, one recharge of (yuan), extra daily gold, card counter days, days. */
	static final int[][] VIPS = { { 1, 10, 2000, 1, 30 }, { 2, 30, 5000, 3, 30 }, { 3, 50, 10000, 7, 30 },
			{ 4, 100, 30000, 15, 30 }, { 5, 200, 80000, 30, 30 } };
	static final int[] DAILY = { 1000, 1200, 1400, 2000, 3000 };
	/** Coupon price of prizes 1-13. */
	static final int[] PRIZES = { 1000, 5000, 10000, 950000, 764000, 648000, 606000, 510000, 530000, 400000,
			330000, 310000, 270000 };
	/** Missions (reset daily): room id, type (1 play, 2 win), games, reward gold. */
	static final int[][] MISSIONS = { { 1, 1, 5, 1000 }, { 1, 2, 3, 2000 }, { 2, 1, 5, 5000 }, { 4, 2, 3, 5000 } };
	/** Slot payout per type 0-9, in tenths of the bet. */
	static final int[] SLOT_PAY = { 1000, 500, 400, 200, 100, 80, 50, 30, 20, 15 };
	static final int START_GOLD = 100000, SUPPLY_CARDS = 3, SUPPLY_GOLD = 2000, RANK_SIZE = 10;

	static class Account {
		int uid, sex = 1, avatar = 1, money = START_GOLD, cooldou, coin, expr, wins, losses, ondays, vlevel, pnum = 1,
				pcount, room, supplyUsed, bet, swaps, suit;
		long vtime, buff, lastDay = -1, rewardDay = -1, supplyDay = -1, missionDay = -1;
		String user, name, password, sdkId, skey = "";
		boolean newMessage;
		int[] missionCur = new int[MISSIONS.length], missionGot = new int[MISSIONS.length], cards;
		List<Integer> deck;
		Map<Long, Integer> scores = new HashMap<Long, Integer>(), won = new HashMap<Long, Integer>();
		List<JSONObject> messages = new ArrayList<JSONObject>(), notes = new ArrayList<JSONObject>(),
				records = new ArrayList<JSONObject>(), orders = new ArrayList<JSONObject>();
	}

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String description) {
			super(description);
			this.code = code;
		}
	}

	private final HttpServer server;
	private final Random random = new Random();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<Integer, Account> byUid = new HashMap<Integer, Account>();
	private final List<String> feedback = new ArrayList<String>(), news = new ArrayList<String>();
	private final List<byte[]> uploads = new ArrayList<byte[]>();
	private int nextUid = 100001, nextId = 1, gamePort, verCode, force;
	private String verName = "";
	private boolean uploadsFail, monthSettled;
	private long compStart, compEnd, settledDay;

	HttpBackend(HttpServer server) {
		this.server = server;
		LocalDate first = LocalDate.now().withDayOfMonth(1);
		setCompetition(first, first.plusMonths(1).minusDays(1));
		settledDay = today() - 1;
	}

	public static HttpBackend start(int port) throws IOException {
		HttpBackend b = new HttpBackend(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
		b.server.createContext("/", b);
		b.server.start();
		return b;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Port of the game server the room list (1016) names, on 127.0.0.1. */
	public synchronized void setGameServerPort(int port) {
		gamePort = port;
	}

	/** What the update check reports; the default, version 0, is never newer. */
	public synchronized void setUpdate(int verCode, String verName, int force) {
		this.verCode = verCode;
		this.verName = verName;
		this.force = force;
	}

	/** The competition's first and last day (by default this month's). */
	public synchronized void setCompetition(LocalDate first, LocalDate last) {
		compStart = first.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		compEnd = last.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - 1;
	}

	/** Sets the gold of the accounts of that user name (a way to make an account poor). */
	public synchronized void setMoney(String user, int money) {
		for (Account a : byUid.values()) {
			if (a.user.equals(user)) {
				a.money = money;
			}
		}
	}

	/** A notice for the marquee (1022), beside the big wins and the competition winners. */
	public synchronized void addNews(String text) {
		news.add(text);
	}

	/** The feedback received (1013), oldest first, each as "uid: text". */
	public synchronized List<String> feedback() {
		return new ArrayList<String>(feedback);
	}

	public synchronized void setUploadsFail(boolean fail) {
		uploadsFail = fail;
	}

	/** Bodies of the accepted analytics uploads, oldest first. */
	public synchronized List<byte[]> uploads() {
		return new ArrayList<byte[]>(uploads);
	}

	/** The profile of a signed-in player (for the game server), or null if uid and skey do not match. */
	public synchronized JSONObject player(int uid, String skey) {
		Account a = byUid.get(uid);
		if (a == null || !a.skey.equals(skey)) {
			return null;
		}
		return obj("uid", a.uid, "name", a.name, "sex", a.sex, "money", a.money, "coin", a.coin, "exp", a.expr,
				"total_board", a.wins + a.losses, "total_win", a.wins, "pcount", a.pcount, "vtime", a.vtime,
				"rtime", a.buff > now() ? 1 : 0);
	}

	/** A finished hand (from the game server): gold, record, missions, competition; returns the profile. */
	public synchronized JSONObject gameOver(int uid, int roomId, boolean win, int moneyDelta) {
		Account a = byUid.get(uid);
		if (a == null) {
			return null;
		}
		a.money = Math.max(0, a.money + moneyDelta);
		a.expr += win ? 2 : 1;
		a.pcount++;
		a.room = roomId;
		a.won.merge(today(), moneyDelta, Integer::sum);
		if (win) {
			a.wins++;
		} else {
			a.losses++;
		}
		missionDay(a);
		for (int i = 0; i < MISSIONS.length; i++) {
			if (MISSIONS[i][0] == roomId && (MISSIONS[i][1] == 1 || win)) {
				a.missionCur[i] = Math.min(MISSIONS[i][2], a.missionCur[i] + 1);
			}
		}
		if (competitionStatus() == 1) {
			a.scores.merge(today(), moneyDelta, Integer::sum);
		}
		return player(uid, a.skey);
	}

	/** An order the billing side ended unpaid (orderstatus 2), by SDK account and price (yuan); the next 1020 lists it. */
	public synchronized void order(String sdkId, int price) {
		Account a = accounts.get("sdk:" + sdkId);
		int gold = 0;
		for (int[] pk : PACKAGES) {
			gold = pk[1] == price ? pk[2] + pk[3] : gold;
		}
		if (a != null) {
			a.orders.add(obj("id", nextId++, "paytype", "sdk", "amount", price * 100, "add_money", gold, "orderstatus",
					2, "unreported", 1));
		}
	}

	public void handle(HttpExchange x) throws IOException {
		URI u = x.getRequestURI();
		String host = u.getHost() != null ? u.getHost()
				: String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
		String path = u.getPath();
		byte[] body = x.getRequestBody().readAllBytes();
		int status = 200;
		String out;
		synchronized (this) {
			if (host.startsWith("stats.") && path.equals("/api/sync_adr")) {
				if (uploadsFail) {
					status = 500;
				} else {
					uploads.add(body);
				}
				out = obj("result", uploadsFail ? 1 : 0).toString();
			} else if (host.startsWith("update.") && path.equals("/api.php")) {
				out = obj("verCode", String.valueOf(verCode), "verName", verName, "urls",
						new JSONArray(Arrays.asList("http://update.example/game.apk")), "size", "0", "force",
						String.valueOf(force)).toString();
			} else if (host.startsWith("service.") && path.equals("/api.php")) {
				out = game(query(u.getRawQuery())).toString();
			} else {
				status = 404;
				out = "";
			}
		}
		byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		x.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = x.getResponseBody()) {
			os.write(bytes);
		}
	}

	JSONObject game(Map<String, String> p) {
		JSONObject data;
		try {
			settle();
			int cmd = Integer.parseInt(p.get("cmd"));
			if (cmd == 1001 || cmd == 1015) {
				data = login(cmd, p);
			} else if (cmd == 1000 || cmd == 1004 || cmd == 1016 || cmd == 1029) {
				data = hall(cmd);
			} else if (cmd == 1013) {
				if (p.get("content") == null || p.get("content").trim().isEmpty()) {
					throw new Fail(1, "反馈内容不能为空");
				}
				feedback.add(p.get("uid") + ": " + p.get("content"));
				data = new JSONObject();
			} else {
				Account a = byUid.get(Integer.parseInt(p.get("uid")));
				if (a == null || !a.skey.equals(p.get("skey"))) {
					throw new Fail(2, "登录已失效，请重新登录");
				}
				switch (cmd) {
				case 1014: case 1018: case 1019: case 1020: case 1021: case 1022: case 1023: case 1024: case 1025:
					data = account(cmd, p, a);
					break;
				case 1007: case 1008: case 1009: case 1026: case 1033: case 1034: case 1037:
					data = shop(cmd, p, a);
					break;
				case 1010: case 1012:
					data = messages(cmd, p, a);
					break;
				case 1011: case 2011: case 2012: case 2013: case 1051: case 1052: case 1053: case 1054: case 1055:
					data = ranks(cmd, p, a);
					break;
				case 1030: case 1031: case 1032:
					data = missions(cmd, p, a);
					break;
				case 1048: case 1049: case 1050:
					data = slot(cmd, p, a);
					break;
				default:
					throw new Fail(1, "未知的命令");
				}
			}
		} catch (Fail f) {
			return obj("result", f.code, "description", f.getMessage(), "data", new JSONObject());
		} catch (RuntimeException e) {
			return obj("result", 1, "description", "参数错误", "data", new JSONObject());
		}
		return obj("result", 0, "description", "", "data", data);
	}

	JSONObject login(int cmd, Map<String, String> p) {
		String user = cmd == 1001 ? p.get("user") : p.get("username");
		String secret = cmd == 1001 ? p.get("password") : p.get("userid");
		if (user == null || user.isEmpty() || secret == null || secret.isEmpty()) {
			throw new Fail(cmd == 1001 ? 312 : 1, cmd == 1001 ? "用户名或密码错误" : "账号校验失败");
		}
		// SDK accounts are keyed by the SDK user id; own accounts by name, made at their first login.
		String key = cmd == 1001 ? "name:" + user : "sdk:" + secret;
		Account a = accounts.get(key);
		if (a == null) {
			a = new Account();
			a.uid = nextUid++;
			a.user = user;
			a.name = user;
			a.password = cmd == 1001 ? secret : null;
			a.sdkId = cmd == 1015 ? secret : null;
			accounts.put(key, a);
			byUid.put(a.uid, a);
			message(a, "欢迎", "欢迎来到斗地主，祝您游戏愉快！");
		} else if (cmd == 1001 && !secret.equals(a.password)) {
			throw new Fail(312, "用户名或密码错误");
		}
		long today = today();
		if (a.lastDay != today) {
			a.ondays = a.lastDay == today - 1 ? a.ondays + 1 : 1;
			a.lastDay = today;
		}
		a.skey = UUID.randomUUID().toString().replace("-", "");
		return obj("uid", a.uid, "sex", a.sex, "money", a.money, "cooldou", a.cooldou, "user", a.user, "skey",
				a.skey, "history", new JSONArray(Arrays.asList(String.valueOf(a.wins), String.valueOf(a.losses))),
				"expr", a.expr, "coin", a.coin, "ondays", a.ondays, "rewarded", a.rewardDay == today ? 1 : 0,
				"vlevel", vip(a), "vtime", a.vtime, "name", a.name, "pnum", a.pnum);
	}

	JSONObject hall(int cmd) {
		String period = date(compStart) + "至" + date(compEnd);
		String notice = "牌王赛活动时间：" + period + "，每日排名前" + RANK_SIZE + "名均可获得奖励。";
		if (cmd == 1000) {
			return obj("content", notice);
		}
		if (cmd == 1029) {
			return obj("status", 1, "list", new JSONArray(Arrays.asList(obj("title", "牌王赛", "content", notice,
					"flag", 1), obj("title", "充值优惠", "content", "充值即加送金币和兑换券，详情请到商城查看。", "flag", 2))),
					"mini_status", competitionStatus() == 1 ? 1 : 0);
		}
		JSONObject room = new JSONObject(), room2 = new JSONObject();
		JSONArray servers = new JSONArray(), laizi = new JSONArray();
		for (int i = 0; i < ROOMS.length; i++) {
			int id = ROOMS[i][0], online = 0;
			for (Account a : byUid.values()) {
				online += a.room == id && !a.skey.isEmpty() ? 1 : 0;
			}
			put(i < NORMAL_ROOMS ? room : room2, String.valueOf(id), String.valueOf(online));
			(i < NORMAL_ROOMS ? servers : laizi).put(obj("roomid", id, "bottom", ROOMS[i][1], "ip", "127.0.0.1",
					"port", gamePort, "title", ROOM_TITLES[i], "money", new JSONArray(Arrays.asList(
							String.valueOf(ROOMS[i][2]), String.valueOf(ROOMS[i][3])))));
		}
		return cmd == 1004 ? obj("room", room, "room2", room2) : obj("servers", servers, "laizi_servers", laizi);
	}

	JSONObject account(int cmd, Map<String, String> p, Account a) {
		long today = today();
		if (a.supplyDay != today) {
			a.supplyDay = today;
			a.supplyUsed = 0;
		}
		switch (cmd) {
		case 1014:
			if (a.rewardDay == today) {
				throw new Fail(1, "今天的奖励已经领取过了");
			}
			a.rewardDay = today;
			a.money += DAILY[Math.min(a.ondays, DAILY.length) - 1] + (vip(a) > 0 ? VIPS[vip(a) - 1][2] : 0);
			return obj("money", a.money);
		case 1018:
			return obj("money", a.money, "cooldou", a.cooldou, "coin", a.coin);
		case 1019:
			a.room = 0;
			for (int i = 0; i < NORMAL_ROOMS; i++) {
				if (a.money >= ROOMS[i][2] && (ROOMS[i][3] <= 0 || a.money < ROOMS[i][3])) {
					a.room = ROOMS[i][0];
				}
			}
			return obj("pos", a.room);
		case 1020: {
			JSONArray done = new JSONArray();
			for (JSONObject o : a.orders) {
				if (o.optInt("orderstatus") != 0 && o.remove("unreported") != null) {
					done.put(o);
				}
			}
			return obj("now", now(), "vlevel", vip(a), "vtime", a.vtime, "money", a.money, "rc_list", done);
		}
		case 1021: {
			int need = (a.pnum - 1) * (a.pnum - 1) + 1;
			if (a.pcount < need) {
				throw new Fail(1, "还需要玩" + (need - a.pcount) + "局才可以领奖");
			}
			int gold = 500 * a.pnum;
			a.money += gold;
			a.pnum++;
			a.pcount = 0;
			return obj("money", gold, "pnum", a.pnum);
		}
		case 1022: {
			JSONArray list = new JSONArray();
			for (int i = Math.max(0, news.size() - RANK_SIZE); i < news.size(); i++) {
				list.put(news.get(i));
			}
			return obj("marquee_list", list);
		}
		case 1023:
			return obj("total", SUPPLY_CARDS, "num", SUPPLY_CARDS - a.supplyUsed, "money", SUPPLY_GOLD);
		case 1024:
			if (a.supplyUsed >= SUPPLY_CARDS) {
				throw new Fail(1, "今天的补充卡已经用完了");
			}
			if (a.money >= ROOMS[0][2]) {
				throw new Fail(1, "您的金币还够游戏，暂时不能使用补充卡");
			}
			a.supplyUsed++;
			a.money += SUPPLY_GOLD;
			return obj("money", a.money);
		default: // 1025
			String name = p.get("name");
			int sex = Integer.parseInt(p.get("sex"));
			if (name == null || name.trim().isEmpty() || (sex != 1 && sex != 2)) {
				throw new Fail(1, "昵称或性别不正确");
			}
			a.name = name.trim();
			a.sex = sex;
			a.avatar = p.get("avater") == null ? sex : Integer.parseInt(p.get("avater"));
			return new JSONObject();
		}
	}

	JSONObject shop(int cmd, Map<String, String> p, Account a) {
		switch (cmd) {
		case 1026: {
			JSONArray items = new JSONArray();
			if ("3".equals(p.get("type"))) {
				for (int[] pr : PROPS) {
					items.put(obj("id", pr[0], "name", pr[2] > 0 ? "记牌器" + pr[2] + "天" : "金币卡", "buy_type",
							pr[2] > 0 ? 1 : 2, "property", String.valueOf(pr[2] > 0 ? pr[2] : pr[3]), "price", pr[1]));
				}
			} else {
				for (int[] pk : PACKAGES) {
					items.put(obj("id", pk[0], "name", pk[2] / 10000 + "万金币", "price", pk[1], "property",
							String.valueOf(100 + pk[0]), "gift_money", pk[3], "gift_coin", pk[4], "status", pk[5],
							"desc", "加送" + pk[3] + "金币" + (pk[4] > 0 ? "和" + pk[4] + "兑换券" : "")));
				}
			}
			return obj("items", items);
		}
		case 1007: {
			int[] pk = find(PACKAGES, Integer.parseInt(p.get("itemid")), "没有这个商品");
			if (a.cooldou < pk[1]) {
				throw new Fail(1, "余额不足");
			}
			a.cooldou -= pk[1];
			a.money += pk[2] + pk[3];
			a.coin += pk[4];
			for (int[] v : VIPS) {
				if (pk[1] >= v[1] && v[0] >= vip(a)) {
					a.vtime = (v[0] == vip(a) ? a.vtime : now()) + v[4] * (long) DAY;
					a.vlevel = v[0];
					a.buff = Math.max(a.buff, now()) + v[3] * (long) DAY;
				}
			}
			note(a, "使用余额" + pk[1] + "元购买" + pk[2] / 10000 + "万金币");
			return obj("money", a.money, "cooldou", a.cooldou, "coin", a.coin);
		}
		case 1008: {
			int id = Integer.parseInt(p.get("propid"));
			if (id < 1 || id > PRIZES.length) {
				throw new Fail(1, "没有这个奖品");
			}
			if (a.coin < PRIZES[id - 1]) {
				throw new Fail(1, "兑换券不足");
			}
			if (p.get("usertel") == null || p.get("usertel").trim().isEmpty()) {
				throw new Fail(1, "请填写联系电话");
			}
			a.coin -= PRIZES[id - 1];
			note(a, "使用" + PRIZES[id - 1] + "兑换券兑换奖品" + id);
			message(a, "兑换申请已受理", "您兑换的奖品" + id + "将发往" + p.get("usertel") + "，请耐心等待。");
			return obj("coin", a.coin);
		}
		case 1009: {
			JSONArray list = new JSONArray();
			for (int i = a.notes.size() - 1; i >= 0; i--) {
				list.put(a.notes.get(i));
			}
			return obj("record_list", list);
		}
		case 1033: {
			int[] pr = find(PROPS, Integer.parseInt(p.get("itemid")), "没有这个道具");
			if ((pr[4] == 1 ? a.coin : a.money) < pr[1]) {
				throw new Fail(1, pr[4] == 1 ? "兑换券不足" : "金币不足");
			}
			if (pr[4] == 1) {
				a.coin -= pr[1];
			} else {
				a.money -= pr[1];
			}
			a.money += pr[3];
			a.buff = Math.max(a.buff, now()) + pr[2] * (long) DAY;
			note(a, "购买" + (pr[2] > 0 ? "记牌器" + pr[2] + "天" : pr[3] + "金币"));
			return obj("cur_amount", a.money);
		}
		case 1034:
			return obj("buff", a.buff > now() ? obj("rtime", String.valueOf(a.buff - now())) : new JSONObject());
		default: { // 1037
			JSONArray list = new JSONArray();
			for (int[] v : VIPS) {
				list.put(obj("level", v[0], "recharge", v[1], "reward1", v[2], "reward2", v[3], "days", v[4]));
			}
			return obj("list", list);
		}
		}
	}

	JSONObject messages(int cmd, Map<String, String> p, Account a) {
		if (cmd == 1012) {
			int mid = Integer.parseInt(p.get("mid"));
			if (!a.messages.removeIf(m -> m.optInt("mid") == mid)) {
				throw new Fail(1, "没有这条消息");
			}
			return new JSONObject();
		}
		JSONObject data = obj("status", a.newMessage ? 1 : 0, "message_list", new JSONArray(a.messages));
		a.newMessage = false;
		return data;
	}

	JSONObject ranks(int cmd, Map<String, String> p, Account a) {
		if (cmd == 1052) {
			return obj("status", competitionStatus(), "s_time", String.valueOf(compStart), "e_time",
					String.valueOf(compEnd));
		}
		if (cmd == 1054) {
			return obj("record_list", new JSONArray(a.records));
		}
		if (cmd == 1055) {
			int id = Integer.parseInt(p.get("id"));
			for (JSONObject r : a.records) {
				if (r.optInt("id") == id && r.optInt("status") == 0 && p.get("usertel") != null
						&& !p.get("usertel").trim().isEmpty()) {
					put(r, "status", 1);
					message(a, "领奖申请已受理", r.optString("desc") + "的奖品将发往" + p.get("usertel") + "。");
					return obj("status", 1);
				}
			}
			return obj("status", 0);
		}
		String type = p.get("type");
		long today = today();
		ToIntFunction<Account> score;
		if (cmd == 1053 || cmd == 1051) {
			long day = cmd == 1053 ? today : today - 1;
			score = "2".equals(type) && cmd == 1051 ? this::monthScore : x -> x.scores.getOrDefault(day, 0);
		} else {
			score = "2".equals(type) ? x -> x.coin : "3".equals(type) ? x -> x.won.getOrDefault(today - 1, 0) : x -> x.money;
		}
		boolean board = cmd == 1051 || cmd == 1053;
		List<Account> ranked = ranked(score, board);
		JSONArray top = new JSONArray();
		for (int i = 0; i < ranked.size() && i < RANK_SIZE; i++) {
			Account r = ranked.get(i);
			String key = cmd == 1053 ? "score" : cmd == 1051 ? "data" : "text";
			top.put(board ? obj(key, score.applyAsInt(r), "name", r.name, "no", i + 1, "expr", r.expr)
					: obj(key, score.applyAsInt(r), "name", r.name));
		}
		int own = score.applyAsInt(a), no = ranked.indexOf(a) + 1;
		return cmd == 1053 ? obj("top_list", top, "score", own, "no", no, "ts", now())
				: obj("top_list", top, "data", String.valueOf(own), "no", no, "name", a.name);
	}

	JSONObject missions(int cmd, Map<String, String> p, Account a) {
		missionDay(a);
		JSONArray list = new JSONArray();
		if (cmd == 1032) {
			int id = Integer.parseInt(p.get("misId"));
			if (id < 1 || id > MISSIONS.length || a.missionGot[id - 1] == 1
					|| a.missionCur[id - 1] < MISSIONS[id - 1][2]) {
				throw new Fail(1, "任务未完成或奖励已领取");
			}
			a.missionGot[id - 1] = 1;
			a.money += MISSIONS[id - 1][3];
			return obj("t_progress", MISSIONS[id - 1][2], "money", MISSIONS[id - 1][3], "c_progress",
					a.missionCur[id - 1], "status", 1);
		}
		for (int i = 0; i < MISSIONS.length; i++) {
			list.put(cmd == 1030 ? obj("misId", i + 1, "money", MISSIONS[i][3], "total", MISSIONS[i][2], "cur",
					a.missionCur[i], "status", a.missionGot[i], "roomId", MISSIONS[i][0], "type", MISSIONS[i][1])
					: obj("misId", i + 1, "finish", MISSIONS[i][2], "mcur", a.missionCur[i]));
		}
		return obj(cmd == 1030 ? "mis_list" : "mis_progress", list);
	}

	JSONObject slot(int cmd, Map<String, String> p, Account a) {
		if (cmd == 1048) {
			int bet = Integer.parseInt(p.get("bet"));
			if (bet <= 0 || bet % 10000 != 0 || bet > 200000) {
				throw new Fail(301, "底注错误");
			}
			if (a.money < bet) {
				throw new Fail(1, "金币不足");
			}
			a.money -= bet;
			a.bet = bet;
			a.swaps = 3;
			a.suit = random.nextInt(4);
			a.deck = new ArrayList<Integer>(Arrays.asList(14, 15));
			for (int i = 0; i < 52; i++) {
				a.deck.add((i / 13) << 4 | (i % 13 + 1));
			}
			Collections.shuffle(a.deck, random);
			a.cards = new int[] { a.deck.remove(0), a.deck.remove(0), a.deck.remove(0) };
			return obj("suit", a.suit, "type", slotType(a.cards, a.suit), "c_count", a.swaps, "result",
					new JSONArray(Arrays.asList(String.valueOf(a.cards[0]), String.valueOf(a.cards[1]),
							String.valueOf(a.cards[2]))), "cur_money", a.money);
		}
		if (a.cards == null) {
			throw new Fail(300, "没有进行中的游戏");
		}
		if (cmd == 1049) {
			int index = Integer.parseInt(p.get("index")), cost = a.bet * a.swaps / 2;
			if (a.swaps <= 0 || index < 0 || index > 2) {
				throw new Fail(301, "不能换牌");
			}
			if (a.money < cost) {
				throw new Fail(1, "金币不足");
			}
			a.money -= cost;
			a.swaps--;
			a.cards[index] = a.deck.remove(0);
			return obj("type", slotType(a.cards, a.suit), "new_card", a.cards[index], "c_count", a.swaps, "cur_money",
					a.money);
		}
		int type = slotType(a.cards, a.suit), add = type < 0 ? 0 : a.bet * SLOT_PAY[type] / 10;
		a.money += add;
		if (add >= a.bet * 10) {
			news.add("恭喜" + a.name + "在老虎机中赢得" + add + "金币！");
		}
		a.cards = null;
		return obj("type", type, "add_money", add, "cur_money", a.money);
	}

	/** 0 rocket, 1 three of a kind, 2 straight flush, 3 big joker, 4 straight, 5 flush, 6 pair, 7 small joker, 8/9 two/one of the lucky suit, -1 none. */
	static int slotType(int[] cards, int lucky) {
		int[] r = new int[3];
		int n = 0, big = 0, small = 0, inLucky = 0, suits = 0;
		for (int c : cards) {
			if (c > 13 && c < 16) {
				big += c == 15 ? 1 : 0;
				small += c == 14 ? 1 : 0;
			} else {
				r[n++] = c & 15;
				suits |= 1 << (c >> 4);
				inLucky += c >> 4 == lucky ? 1 : 0;
			}
		}
		if (big + small == 2) {
			return 0;
		}
		Arrays.sort(r, 0, n);
		boolean full = n == 3, straight = full && (r[1] == r[0] + 1 && r[2] == r[1] + 1 || r[0] == 1 && r[1] == 12
				&& r[2] == 13), flush = full && Integer.bitCount(suits) == 1;
		if (full && r[0] == r[2]) {
			return 1;
		}
		if (straight && flush) {
			return 2;
		}
		if (big > 0) {
			return 3;
		}
		if (straight) {
			return 4;
		}
		if (flush) {
			return 5;
		}
		if (n >= 2 && (r[0] == r[1] || n == 3 && r[1] == r[2])) {
			return 6;
		}
		if (small > 0) {
			return 7;
		}
		return inLucky >= 2 ? 8 : inLucky == 1 ? 9 : -1;
	}

	/** Hands out the prize records of every finished competition day, and of the month once it ends. */
	void settle() {
		long yesterday = today() - 1;
		long startDay = day(compStart), endDay = day(compEnd);
		for (long d = settledDay + 1; d <= yesterday; d++) {
			final long day = d;
			if (d >= startDay && d <= endDay) {
				List<Account> ranked = ranked(x -> x.scores.getOrDefault(day, 0), true);
				for (int i = 0; i < ranked.size() && i < RANK_SIZE; i++) {
					record(ranked.get(i), 1, i + 1, LocalDate.ofEpochDay(d) + "牌王赛日榜第" + (i + 1) + "名");
				}
			}
		}
		settledDay = Math.max(settledDay, yesterday);
		if (!monthSettled && now() > compEnd) {
			monthSettled = true;
			List<Account> ranked = ranked(this::monthScore, true);
			for (int i = 0; i < ranked.size() && i < RANK_SIZE; i++) {
				record(ranked.get(i), 2, i + 1, date(compStart).substring(0, 7) + "牌王赛月榜第" + (i + 1) + "名");
			}
		}
	}

	void record(Account a, int type, int no, String desc) {
		a.records.add(obj("id", nextId++, "desc", desc, "status", 0, "type", type, "no", no));
		if (no == 1) {
			news.add("恭喜" + a.name + "获得" + desc + "！");
		}
	}

	int monthScore(Account a) {
		int sum = 0;
		for (Map.Entry<Long, Integer> e : a.scores.entrySet()) {
			sum += e.getKey() >= day(compStart) && e.getKey() <= day(compEnd) ? e.getValue() : 0;
		}
		return sum;
	}

	/** Accounts by score, highest first; a competition board keeps only positive scores. */
	List<Account> ranked(ToIntFunction<Account> score, boolean positive) {
		List<Account> list = new ArrayList<Account>();
		for (Account a : byUid.values()) {
			if (!positive || score.applyAsInt(a) > 0) {
				list.add(a);
			}
		}
		list.sort((x, y) -> score.applyAsInt(y) != score.applyAsInt(x)
				? Integer.compare(score.applyAsInt(y), score.applyAsInt(x)) : x.uid - y.uid);
		return list;
	}

	int competitionStatus() {
		return now() < compStart ? 0 : now() > compEnd ? 2 : 1;
	}

	void missionDay(Account a) {
		if (a.missionDay != today()) {
			a.missionDay = today();
			Arrays.fill(a.missionCur, 0);
			Arrays.fill(a.missionGot, 0);
		}
	}

	int vip(Account a) {
		return a.vtime > now() ? a.vlevel : 0;
	}

	void message(Account a, String title, String content) {
		a.messages.add(obj("mid", nextId++, "title", title, "content", content, "date", now()));
		a.newMessage = true;
	}

	void note(Account a, String text) {
		a.notes.add(obj("date", now(), "text", text));
	}

	static int[] find(int[][] table, int id, String missing) {
		for (int[] row : table) {
			if (row[0] == id) {
				return row;
			}
		}
		throw new Fail(1, missing);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static long today() {
		return LocalDate.now().toEpochDay();
	}

	static long day(long epochSecond) {
		return Instant.ofEpochSecond(epochSecond).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
	}

	static String date(long epochSecond) {
		return LocalDate.ofEpochDay(day(epochSecond)).toString();
	}

	static Map<String, String> query(String q) {
		Map<String, String> p = new HashMap<String, String>();
		for (String kv : q == null ? new String[0] : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}
}
