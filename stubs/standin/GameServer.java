// Stand-in for the TCP game server (router and table with two robot players) that net/CCTcpClient talks to.
package standin;

import com.lanbefen.minddz.cmge.Helper;
import com.lanbefen.minddz.cmge.cardObject;
import com.peldevik.ddz.Card;
import com.peldevik.ddz.CardAnalysis;
import com.peldevik.ddz.CardFind;
import com.peldevik.ddz.CardStatistics;
import com.peldevik.ddz.HoleCards;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One port serves the router and the tables: a 1001 that carries "skey" sits the player at a
 * table, any other 1001 asks the router. A frame is the payload length (4 bytes, little-endian)
 * and then the JSON text in UTF-8 with every byte XORed with 13, both ways. Each player gets a
 * table of his own in seat 2, two robots in seats 0 and 1; the table is kept when the connection
 * drops, so a 1001 from the same uid comes back to it (4019), and goes on a 1008.
 */
public class GameServer {
	static final int ROBOT_MS = 1000, LANDLORD_MS = 2000, NEXT_HAND_MS = 8000;
	/** A player's turn runs out one second after the client's clock (20 s, the first play 30 s). */
	static final int TURN_MS = 21000, FIRST_TURN_MS = 31000;
	static final int WAIT = 0, BID = 1, ROB = 2, PLAY = 3;
	/** Robot names and their sex (1, 1, 2, 2), as net/Table gives them. */
	static final String[] NAMES = { "大富", "大贵", "如花", "翠花" };
	/**
	 * The card type each per-hand task (4010 taskid 1-n, task_type 1: ratio x4) asks for, in normal
	 * and 癞子 rooms, in missionBoardLayer's order; the first ENDS are won by ending with it, the
	 * others by playing it.
	 */
	static final int[][] TASKS = { { 7, 8, 14, 3, 1, 13, 8, 7, 14, 2, 13, 3 },
			{ 7, 8, 16, 3, 1, 13, 14, 15, 8, 7, 16, 2, 13, 14, 15, 3 } };
	static final int[] ENDS = { 6, 8 };
	/** Profile fields a seat shows; the first three are text. */
	static final String[] KEYS = { "name", "birthday", "zone", "sex", "level", "exp", "money", "coin", "cooldou",
			"total_board", "total_win", "pcount", "vtime", "rtime" };

	/** Where the players' profiles and gold are kept. */
	interface Accounts {
		/** The profile of a signed-in player (fields as KEYS), or null to refuse the seat. */
		JSONObject player(int uid, String skey);

		/** Books a finished hand; returns the player's profile afterwards. */
		JSONObject gameOver(int uid, int roomId, boolean win, int moneyDelta);
	}

	private final ServerSocket server;
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "GameServer timer"));
	private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
	private final Map<Integer, Desk> desks = new HashMap<Integer, Desk>();
	private final Map<Integer, int[]> rooms = new HashMap<Integer, int[]>();
	private final Random rnd = new Random();
	private Accounts accounts = new Memory();
	private int tids;
	private final List<String> said = new ArrayList<String>();

	public static GameServer start(int port) {
		try {
			return new GameServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private GameServer(int port) throws IOException {
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		daemon(this::accept, "GameServer").start();
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Seeds the draws (robots, deals, 癞子, first bidder), so that the same play deals the same hands. */
	public synchronized GameServer seed(long seed) {
		rnd.setSeed(seed);
		return this;
	}

	/** The chat texts the players have sent (1006), oldest first. */
	public synchronized List<String> said() {
		return new ArrayList<String>(said);
	}

	/**
	 * Takes the rooms (base stake; 癞子 or not) and the accounts of the stand-in HTTP backend.
	 * Without it a room has stake 100 and no 癞子, and accounts are kept here.
	 */
	public synchronized GameServer backend(HttpBackend b) {
		for (int i = 0; i < HttpBackend.ROOMS.length; i++) {
			rooms.put(HttpBackend.ROOMS[i][0], new int[] { HttpBackend.ROOMS[i][1], i < HttpBackend.NORMAL_ROOMS ? 0 : 1 });
		}
		accounts = new Accounts() {
			public JSONObject player(int uid, String skey) {
				return b.player(uid, skey);
			}

			public JSONObject gameOver(int uid, int roomId, boolean win, int moneyDelta) {
				return b.gameOver(uid, roomId, win, moneyDelta);
			}
		};
		return this;
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
		}
		dropConnections();
		timer.shutdownNow();
	}

	/** Resets every client connection; the tables stay for the players to come back. */
	public void dropConnections() {
		for (Conn c : conns) {
			try {
				c.s.setSoLinger(true, 0);
			} catch (IOException e) {
			}
			c.close();
		}
	}

	static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Conn c = new Conn(server.accept());
				conns.add(c);
				daemon(() -> read(c), "GameServer connection").start();
			} catch (IOException e) {
			}
		}
	}

	private void read(Conn c) {
		try {
			DataInputStream in = new DataInputStream(c.s.getInputStream());
			while (true) {
				byte[] b = new byte[Integer.reverseBytes(in.readInt())];
				in.readFully(b);
				for (int i = 0; i < b.length; i++) {
					b[i] ^= 13;
				}
				JSONObject p = new JSONObject(new String(b, StandardCharsets.UTF_8));
				synchronized (this) {
					guard(() -> handle(c, p));
				}
			}
		} catch (IOException | JSONException e) {
		} finally {
			c.close();
			conns.remove(c);
			synchronized (this) {
				if (c.desk != null && c.desk.conn == c) {
					c.desk.conn = null;
				}
			}
		}
	}

	private void handle(Conn c, JSONObject p) {
		int uid = p.optInt("uid");
		Desk d = c.desk;
		switch (p.optInt("cmd")) {
		case 1001:
			if (p.has("skey")) {
				join(c, uid, p.optInt("vid"), p.optString("skey"));
			} else {
				c.send(o("cmd", 4001, "uid", uid, "vid", p.optInt("vid"), "host", c.s.getLocalAddress().getHostAddress(),
						"port", port()));
			}
			return;
		}
		if (d == null) {
			return;
		}
		Seat me = d.seats[2];
		switch (p.optInt("cmd")) {
		case 1002:
			d.ready();
			break;
		case 1003:
			d.bid(2, p.optInt("action"));
			break;
		case 1004:
			d.rob(2, p.optInt("action"));
			break;
		case 1005:
			d.play(p.optJSONArray("cards"));
			break;
		case 1006:
			said.add(p.optString("str"));
			d.send(4016, "seatid", 2, "uid", me.uid, "tag", p.optInt("tag"), "str", p.optString("str"));
			break;
		case 1007:
			d.send(4017, "seatid", 2, "uid", me.uid, "faceid", p.optInt("faceid"));
			break;
		case 1008:
			desks.remove(me.uid);
			d.closed = true;
			c.close();
			break;
		case 1009:
			d.robot(p.optInt("robot"));
			break;
		}
	}

	private void join(Conn c, int uid, int vid, String skey) {
		JSONObject prof = accounts.player(uid, skey);
		if (prof == null) {
			c.send(o("cmd", 4002, "uid", uid));
			return;
		}
		Desk d = desks.get(uid);
		if (d != null && d.vid != vid) {
			d.closed = true;
			d = null;
		}
		if (d == null) {
			desks.put(uid, d = new Desk(vid, uid));
		}
		if (d.conn != null && d.conn != c) {
			d.conn.close();
		}
		d.conn = c;
		c.desk = d;
		d.seats[2].uid = uid;
		d.seats[2].prof = copy(prof);
		c.send(o("cmd", 4001, "zid", 1, "tid", d.tid, "seatid", 2, "uid", uid, "vid", vid));
		d.rejoin();
	}

	class Conn {
		final Socket s;
		Desk desk;

		Conn(Socket s) {
			this.s = s;
		}

		void send(JSONObject o) {
			byte[] b = o.toString().getBytes(StandardCharsets.UTF_8), f = new byte[b.length + 4];
			for (int i = 0; i < 4; i++) {
				f[i] = (byte) (b.length >>> (8 * i));
			}
			for (int i = 0; i < b.length; i++) {
				f[i + 4] = (byte) (b[i] ^ 13);
			}
			try {
				OutputStream out = s.getOutputStream();
				out.write(f);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	static class Seat {
		int uid, ready, role, robot, plays;
		boolean human;
		JSONObject prof;
		List<Integer> hand = new ArrayList<Integer>(), out = new ArrayList<Integer>();

		int money() {
			return prof.optInt("money");
		}
	}

	class Desk {
		final int tid = ++tids, vid, bottom;
		final boolean lz;
		final Seat[] seats = new Seat[3];
		Conn conn;
		/** asked: the current seat has been prompted (4006, 4008 or 4011) and not answered yet. */
		boolean closed, asked, robbed;
		/** step changes with every prompt, so a timer set for an earlier one does nothing. */
		int state, step, cur, first, lead, landlord, caller, orig, ratio, laizi, bid, turns, bomb, rocket, plane, spring;
		List<Integer> comms = new ArrayList<Integer>(), last = new ArrayList<Integer>(), nocall = new ArrayList<Integer>();
		Deque<Integer> robq = new ArrayDeque<Integer>();
		/** This hand's task (taskid) and the card types the player has played in it. */
		int task;
		List<Integer> played = new ArrayList<Integer>();

		Desk(int vid, int human) {
			int[] r = rooms.getOrDefault(vid, new int[] { 100, 0 });
			this.vid = vid;
			bottom = r[0];
			lz = r[1] != 0;
			List<Integer> names = Arrays.asList(0, 1, 2, 3);
			Collections.shuffle(names, rnd);
			for (int i = 0, uid = 1; i < 3; i++) {
				Seat s = seats[i] = new Seat();
				s.human = i == 2;
				if (!s.human) {
					do {
						uid++;
					} while (uid == human);
					s.uid = uid;
					s.ready = 1;
					int n = names.get(i);
					s.prof = copy(o("name", NAMES[n], "sex", n < 2 ? 1 : 2, "level", 1 + rnd.nextInt(10), "money",
							20000 + rnd.nextInt(80000)));
				}
			}
		}

		void send(int cmd, Object... kv) {
			if (conn != null) {
				conn.send(put(o(kv), "cmd", cmd));
			}
		}

		void later(int ms, Runnable r) {
			int s = step;
			timer.schedule(() -> {
				synchronized (GameServer.this) {
					if (!closed && step == s) {
						guard(r);
					}
				}
			}, ms, TimeUnit.MILLISECONDS);
		}

		JSONObject entry(int i) {
			Seat s = seats[i];
			return put(copy(s.prof), "seatid", i, "uid", s.uid, "ready", s.ready, "role", s.role, "robot", s.robot,
					"card_nums", state == WAIT ? 0 : s.hand.size());
		}

		JSONArray players() {
			JSONArray a = new JSONArray();
			for (int i = 0; i < 3; i++) {
				a.put(entry(i));
			}
			return a;
		}

		void rejoin() {
			if (state == WAIT) {
				send(4003, "players", players());
				return;
			}
			List<Integer> out = new ArrayList<Integer>(seats[0].out);
			out.addAll(seats[1].out);
			send(4019, "cur_seat", cur, "state", state, "table_type", lz ? 0 : 1, "laizi", laizi, "ratio", ratio,
					"action", state == BID ? (lz ? bid + 1 : 3) : last.isEmpty() ? 0 : 1, "players", players(),
					"holes", seats[2].hand, "comms", landlord < 0 ? new ArrayList<Integer>() : comms, "out_cards", out,
					"last_cards", last, "taskid", task, "task_type", landlord < 0 ? 0 : 1);
			if (asked && cur == 2) {
				step++;
				wake(false);
			}
		}

		void ready() {
			if (state != WAIT || seats[2].ready == 1) {
				return;
			}
			seats[2].ready = 1;
			send(4004, "seatid", 2, "uid", seats[2].uid);
			List<Integer> deck = new ArrayList<Integer>(Arrays.asList(0x0E, 0x0F));
			for (int v = 0; v < 0x40; v++) {
				if ((v & 15) >= 1 && (v & 15) <= 13) {
					deck.add(v);
				}
			}
			Collections.shuffle(deck, rnd);
			for (int i = 0; i < 3; i++) {
				Seat s = seats[i];
				s.hand = new ArrayList<Integer>(deck.subList(17 * i, 17 * i + 17));
				s.out.clear();
				s.role = s.plays = 0;
			}
			comms = new ArrayList<Integer>(deck.subList(51, 54));
			last.clear();
			nocall.clear();
			robq.clear();
			ratio = bid = turns = bomb = rocket = plane = spring = 0;
			task = 1 + Math.floorMod(deck.hashCode(), TASKS[lz ? 1 : 0].length); // from the deal: no draw of its own
			played.clear();
			landlord = caller = -1;
			robbed = false;
			laizi = lz ? 1 + rnd.nextInt(13) : 0;
			send(4005, "holes", seats[2].hand, "seatid", 2, "uid", seats[2].uid);
			state = BID;
			cur = first = rnd.nextInt(3);
			askBid();
		}

		void askBid() {
			step++;
			asked = true;
			send(4006, "seatid", cur, "uid", seats[cur].uid, "table_type", lz ? 0 : 1, "action", lz ? bid + 1 : 3);
			wake(false);
		}

		/** Normal rooms: 3 calls (ratio 3), 5 does not. 癞子 rooms: a score 1-3 above the best so far, or 5. */
		void bid(int seat, int a) {
			if (state != BID || seat != cur || !asked || (lz ? a != 5 && (a <= bid || a > 3) : a != 3 && a != 5)) {
				return;
			}
			if (a == 5) {
				nocall.add(seat);
			} else {
				caller = orig = seat;
				bid = a;
				ratio = lz ? a : 3;
			}
			send(4007, "seatid", seat, "uid", seats[seat].uid, "table_type", lz ? 0 : 1, "action", a, "ratio", ratio,
					"landlord", caller);
			cur = (cur + 1) % 3;
			if (!lz && a == 3) {
				for (int i = 1; i < 3; i++) {
					if (!nocall.contains((seat + i) % 3)) {
						robq.add((seat + i) % 3);
					}
				}
				nextRob();
			} else if (bid == 3 || cur == first) {
				if (caller < 0) {
					caller = rnd.nextInt(3);
					ratio = lz ? 1 : 3;
				}
				lord();
			} else {
				askBid();
			}
		}

		/** Who did not refuse to call may rob once, in turn; the caller may rob back if anyone did. */
		void nextRob() {
			if (robq.isEmpty() && robbed && caller != orig && !nocall.contains(orig)) {
				robq.add(orig);
				nocall.add(orig);
			}
			if (robq.isEmpty()) {
				lord();
				return;
			}
			state = ROB;
			cur = robq.poll();
			step++;
			asked = true;
			send(4008, "seatid", cur, "uid", seats[cur].uid, "action", 4);
			wake(false);
		}

		void rob(int seat, int a) {
			if (state != ROB || seat != cur || !asked || a != 4 && a != 5) {
				return;
			}
			if (a == 4) {
				ratio *= 2;
				caller = seat;
				robbed = true;
			}
			send(4009, "seatid", seat, "uid", seats[seat].uid, "action", a, "ratio", ratio, "landlord", caller);
			nextRob();
		}

		void lord() {
			landlord = cur = lead = caller;
			state = PLAY;
			asked = false;
			step++;
			for (int i = 0; i < 3; i++) {
				seats[i].role = i == landlord ? 1 : 0;
			}
			seats[landlord].hand.addAll(comms);
			last.clear();
			send(4010, "landlord", landlord, "comms", comms, "ratio", ratio, "laizi", laizi, "card_type", 0,
					"task_type", 1, "taskid", task, "cur_coin", 0);
			later(LANDLORD_MS, this::turn);
		}

		void turn() {
			if (cur == lead) {
				last.clear();
			}
			step++;
			asked = true;
			send(4011, "seatid", cur, "uid", seats[cur].uid, "action", last.isEmpty() ? 0 : 1);
			wake(false);
			turns++;
		}

		/** Sets the current seat's timer: a robot (or a player in 托管 leading) acts soon, a player times out. */
		void wake(boolean now) {
			Seat s = seats[cur];
			boolean self = !s.human || state == PLAY && s.robot == 1 && (now || last.isEmpty());
			later(self ? ROBOT_MS : state == PLAY && turns == 0 ? FIRST_TURN_MS : TURN_MS, this::auto);
		}

		/** Acts for the current seat: robots by their hand; a timed-out player declines, passes or leads low. */
		void auto() {
			Seat s = seats[cur];
			int p = strength(s.hand);
			if (state == BID) {
				int score = !lz ? (p >= 7 ? 3 : 5) : p >= 10 ? 3 : p >= 8 ? 2 : p >= 6 ? 1 : 0;
				bid(cur, s.human || (lz && score <= bid) ? 5 : score);
			} else if (state == ROB) {
				rob(cur, !s.human && p >= 9 ? 4 : 5);
			} else if (state == PLAY) {
				List<Integer> c = !s.human || s.robot == 1 || last.isEmpty() ? choose(s) : null;
				if (c == null) {
					pass();
				} else {
					lay(c, type(c));
				}
			}
		}

		/** The player's 1005: a legal play goes out as sent; a pass on a lead or a bad play is made by auto. */
		void play(JSONArray a) {
			if (state != PLAY || cur != 2 || !asked) {
				return;
			}
			List<Integer> c = new ArrayList<Integer>();
			for (int i = 0; a != null && i < a.length(); i++) {
				if (a.optInt(i) != 0) {
					c.add(a.optInt(i));
				}
			}
			int t = 0;
			if (!c.isEmpty() && new HashSet<Integer>(c).size() == c.size() && seats[2].hand.containsAll(c)) {
				t = type(c);
				if (t > 0 && !last.isEmpty() && !beats(last, c)) {
					t = 0;
				}
			}
			if (t > 0) {
				lay(c, t);
			} else if (c.isEmpty() && !last.isEmpty()) {
				pass();
			} else {
				auto();
			}
		}

		void lay(List<Integer> c, int t) {
			Seat s = seats[cur];
			int act = last.isEmpty() ? 0 : 1;
			s.hand.removeAll(c);
			s.out.addAll(c);
			s.plays++;
			if (s.human) {
				played.add(t);
			}
			if (t == (lz ? 16 : 14)) {
				rocket++;
				ratio *= 2;
			} else if (t >= 13) {
				bomb++;
				ratio *= 2;
			} else if (t == 9 || t == 10) {
				plane++;
			}
			last = new ArrayList<Integer>(c);
			lead = cur;
			send(4012, "seatid", cur, "uid", s.uid, "action", act, "cards", c, "card_type", t, "card_nums",
					s.hand.size(), "ratio", ratio);
			if (s.hand.isEmpty()) {
				end();
			} else {
				cur = (cur + 1) % 3;
				turn();
			}
		}

		void pass() {
			Seat s = seats[cur];
			send(4012, "seatid", cur, "uid", s.uid, "action", 1, "cards", Collections.singletonList(0), "card_type", 0,
					"card_nums", s.hand.size(), "ratio", ratio);
			cur = (cur + 1) % 3;
			turn();
		}

		/**
		 * Spring (farmers never played, or the landlord only once) triples the ratio. Each farmer's
		 * stake is ratio x base, at most half the landlord's gold and at most his own; winners get
		 * 90%, as net/Table settles.
		 */
		void end() {
			boolean lordWon = seats[cur].role == 1;
			if (lordWon ? seats[(landlord + 1) % 3].plays + seats[(landlord + 2) % 3].plays == 0
					: seats[landlord].plays == 1) {
				spring = 1;
				ratio *= 3;
			}
			int need = TASKS[lz ? 1 : 0][task - 1], done = (seats[2].role == 1) == lordWon && (task <= ENDS[lz ? 1 : 0]
					? cur == 2 && played.get(played.size() - 1) == need : played.contains(need)) ? 1 : 0;
			ratio *= done == 1 ? 4 : 1;
			int stake = ratio * bottom, sum = 0;
			if (seats[landlord].money() < stake * 2) {
				stake = seats[landlord].money() / 2;
			}
			int[] d = new int[3];
			for (int i = 0; i < 3; i++) {
				if (i != landlord) {
					int pay = Math.min(seats[i].money(), stake);
					sum += pay;
					d[i] = lordWon ? -pay : (int) (pay * 0.9);
				}
			}
			d[landlord] = lordWon ? (int) (sum * 0.9) : -sum;
			seats[2].robot = 0;
			JSONArray ps = new JSONArray();
			for (int i = 0; i < 3; i++) {
				Seat s = seats[i];
				boolean won = (s.role == 1) == lordWon;
				if (s.human) {
					s.prof = copy(accounts.gameOver(s.uid, vid, won, d[i]));
				} else {
					put(s.prof, "money", s.money() + d[i], "total_board", s.prof.optInt("total_board") + 1, "total_win",
							s.prof.optInt("total_win") + (won ? 1 : 0));
				}
				ps.put(put(entry(i), "cur_money", Math.abs(d[i]), "holes", s.hand));
			}
			send(4014, "win_type", lordWon ? 1 : 0, "ratio", ratio, "bomb", bomb, "plane", plane, "rocket", rocket,
					"spring", spring, "task_finish", done, "players", ps);
			state = WAIT;
			asked = false;
			step++;
			seats[2].ready = 0;
			later(NEXT_HAND_MS, () -> {
				send(4015);
				send(4003, "players", players());
			});
		}

		void robot(int r) {
			seats[2].robot = r == 1 ? 1 : 0;
			send(4020, "seatid", 2, "uid", seats[2].uid, "robot", seats[2].robot);
			if (state == PLAY && asked && cur == 2) {
				step++;
				wake(true);
			}
		}

		/** A robot's play: the whole hand if it goes, a lead, or the first beating play (a bomb only late). */
		List<Integer> choose(Seat s) {
			if (type(s.hand) > 0 && (last.isEmpty() || beats(last, s.hand))) {
				return new ArrayList<Integer>(s.hand);
			}
			if (last.isEmpty()) {
				return leadPick(s.hand);
			}
			if (s.role == 0 && seats[lead].role == 0) {
				return null;
			}
			List<List<Integer>> hs = hints(last, s.hand);
			for (List<Integer> h : hs) {
				if (type(h) < 13) {
					return h;
				}
			}
			return !hs.isEmpty() && (seats[lead].hand.size() <= 6 || s.hand.size() <= 6) ? hs.get(0) : null;
		}

		/** HoleCards.robot_card on the natural cards, else the lowest card. */
		List<Integer> leadPick(List<Integer> hand) {
			List<Integer> nat = new ArrayList<Integer>(), c = new ArrayList<Integer>();
			for (int v : hand) {
				if ((v & 15) != laizi) {
					nat.add(v);
				}
			}
			if (nat.isEmpty()) {
				nat = hand;
			}
			try {
				HoleCards hc = new HoleCards();
				List<Card> ob = new ArrayList<Card>();
				for (int v : nat) {
					hc.add_card(new Card(v));
				}
				hc.robot_card(ob);
				for (Card k : ob) {
					c.add(k.getValue());
				}
			} catch (RuntimeException e) {
				c.clear();
			}
			if (c.isEmpty() || type(c) == 0) {
				c.clear();
				c.add(Collections.min(nat, (x, y) -> new Card(x).getFace() - new Card(y).getFace()));
			}
			return c;
		}

		/** Plays from the hand that beat last, in the rules' order of preference (none where the rules throw). */
		List<List<Integer>> hints(List<Integer> last, List<Integer> hand) {
			List<List<Integer>> r = new ArrayList<List<Integer>>();
			try {
				hint(last, hand, r);
			} catch (RuntimeException e) {
				r.clear();
			}
			r.removeIf(c -> c.isEmpty() || type(c) == 0 || !beats(last, c));
			return r;
		}

		void hint(List<Integer> last, List<Integer> hand, List<List<Integer>> r) {
			if (lz) {
				cardObject l = read(last);
				for (cardObject h : l == null ? new cardObject[0] : Helper.Hint(Helper.getByte(l.chCard), wild(hand), lzb())) {
					List<Integer> c = new ArrayList<Integer>(), free = new ArrayList<Integer>(hand);
					for (int j = 0; j < h.nLen; j++) {
						for (Integer x : free) {
							if (h.chCard[j] > 0x40 ? (x & 15) == laizi : x == h.chCard[j]) {
								c.add(x);
								free.remove(x);
								break;
							}
						}
					}
					if (c.size() == h.nLen) {
						r.add(c);
					}
				}
			} else {
				CardFind f = new CardFind();
				f.tip_card(cards(last), cards(hand));
				for (List<Card> h : f.getResults()) {
					List<Integer> c = new ArrayList<Integer>();
					for (Card k : h) {
						c.add(k.getValue());
					}
					r.add(c);
				}
			}
		}

		/** Card type: ddz CardType in normal rooms (13 bomb, 14 rocket), Helper's in 癞子 rooms. */
		int type(List<Integer> c) {
			if (c.isEmpty()) {
				return 0;
			}
			if (!lz) {
				CardAnalysis a = ana(c);
				return a == null ? 0 : a.getType();
			}
			cardObject r = read(c);
			return r == null ? 0 : r.nType;
		}

		boolean beats(List<Integer> last, List<Integer> c) {
			if (!lz) {
				CardAnalysis a = ana(c), b = ana(last);
				return a != null && b != null && a.compare(b);
			}
			cardObject a = read(last), b = read(c);
			try {
				return a != null && b != null && Helper.CompareCard(Helper.getByte(a.chCard), Helper.getByte(b.chCard), lzb());
			} catch (RuntimeException e) {
				return false;
			}
		}

		/** The reading the client takes (Helper.getcard_Type): the highest type, then the highest play. */
		cardObject read(List<Integer> c) {
			cardObject best = null;
			try {
				for (cardObject r : Helper.AnalysisCardType(wild(c), lzb())) {
					if (r.nType > 0 && (best == null || r.nType > best.nType || r.nType == best.nType
							&& Helper.CompareCard(Helper.getByte(best.chCard), Helper.getByte(r.chCard), lzb()))) {
						best = r;
					}
				}
			} catch (RuntimeException e) {
				return null;
			}
			return best;
		}

		byte[] wild(List<Integer> c) {
			byte[] b = new byte[c.size() + 1];
			for (int i = 0; i < c.size(); i++) {
				b[i] = (byte) ((c.get(i) & 15) == laizi ? 0x40 + laizi : c.get(i));
			}
			return b;
		}

		byte[] lzb() {
			return new byte[] { (byte) (0x40 + laizi) };
		}
	}

	/** The ddz analysis of some cards, or null where those rules throw on them (they do on some shapes). */
	static CardAnalysis ana(List<Integer> c) {
		try {
			CardStatistics st = new CardStatistics();
			st.statistics(cards(c));
			CardAnalysis a = new CardAnalysis();
			a.analysis(st);
			return a;
		} catch (RuntimeException e) {
			return null;
		}
	}

	static List<Card> cards(List<Integer> c) {
		List<Card> r = new ArrayList<Card>();
		for (int v : c) {
			r.add(new Card(v));
		}
		return r;
	}

	/** Bidding strength: jokers, 2s, aces and fours. */
	static int strength(List<Integer> hand) {
		int[] n = new int[16];
		for (int v : hand) {
			n[v & 15]++;
		}
		int p = n[15] * 4 + n[14] * 3 + n[2] * 2 + n[1] + (n[14] + n[15] == 2 ? 2 : 0);
		for (int r = 1; r < 14; r++) {
			p += n[r] == 4 ? 4 : 0;
		}
		return p;
	}

	static void guard(Runnable r) {
		try {
			r.run();
		} catch (RuntimeException | LinkageError e) {
			e.printStackTrace();
		}
	}

	static JSONObject put(JSONObject j, Object... kv) {
		try {
			for (int i = 0; i < kv.length; i += 2) {
				j.put((String) kv[i], kv[i + 1] instanceof Collection ? new JSONArray((Collection<?>) kv[i + 1]) : kv[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return j;
	}

	static JSONObject o(Object... kv) {
		return put(new JSONObject(), kv);
	}

	/** The KEYS of a profile, text ones "" and numbers 0 where missing. */
	static JSONObject copy(JSONObject p) {
		JSONObject j = new JSONObject();
		for (int i = 0; i < KEYS.length; i++) {
			Object v = p.opt(KEYS[i]);
			put(j, KEYS[i], v != null ? v : i < 3 ? "" : 0);
		}
		return j;
	}

	/** Accounts kept here when no backend is given: every player starts with 10000 gold. */
	static class Memory implements Accounts {
		final Map<Integer, JSONObject> all = new HashMap<Integer, JSONObject>();

		public JSONObject player(int uid, String skey) {
			return copy(all.computeIfAbsent(uid, u -> o("name", "玩家" + u, "sex", 1, "level", 1, "money", 10000)));
		}

		public JSONObject gameOver(int uid, int roomId, boolean win, int moneyDelta) {
			JSONObject p = all.get(uid);
			return put(p, "money", p.optInt("money") + moneyDelta, "total_board", p.optInt("total_board") + 1, "total_win",
					p.optInt("total_win") + (win ? 1 : 0), "pcount", p.optInt("pcount") + 1);
		}
	}
}
