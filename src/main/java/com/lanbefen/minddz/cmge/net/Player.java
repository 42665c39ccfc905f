/*
 * Holds one seat's player data: profile values, per-round state such as readiness, role and robot
 * mode, a set of per-round int values, and the player's HoleCards. init clears the round state and
 * then fills the profile, mostly with fixed values, while reset clears only the round state so a
 * Player can be reused across rounds.
 */
package com.lanbefen.minddz.cmge.net;

import com.peldevik.ddz.HoleCards;

public class Player {
	
	/**
	 * Values for role; reset sets role back to 0 (FARMER).
	 */
	public static final int FARMER = 0, LANDLORD = 1;
	
	private int uid;
	private String skey;
	private String name;
	private int sex;
	private String birthday;
	private String zone;
	private int level;
	private int exp;
	private int cooldou;
	private int money;
	private int coin;
	private int total_board;
	private int total_win;
	private int pcount;
	private int vtime;
	private int rtime;
	/**
	 * ready_flag and ready are separate fields; reset clears both, but init sets only ready.
	 */
	private int ready_flag;
	private int ready;
	private int role;//farmer, landlord
	/**
	 * Each Player starts with its own HoleCards; setHole_cards replaces the object, and reset does
	 * not clear it.
	 */
	private HoleCards hole_cards = new HoleCards();
	private int logout_type;
	private int time_cnt;
	private int robot;
	private int one_line;
	private int two_line;
	private int three_line;
	private int plane;
	private int bomb;
	private int rocket;
	private int task_card_type_cnt;
	private int tid;
	private int vid;
	private int zid;
	/**
	 * index, seatid, cur_money and cur_coin are left alone by both init and reset and change only
	 * through their setters.
	 */
	private int index;
	private int cur_money;
	private int cur_coin;
	private int seatid;
	
	public Player(){
		
	}
	/**
	 * Always returns 0. Only uid, vid, zid, name and sex come from the arguments; skey, birthday,
	 * zone, level, exp, money, coin, tallies and tid get fixed values, so callers must set real
	 * values afterwards.
	 */
	public int init(int uid_t, int vid_t, int zid_t, String name_s, int sex_t){
		
		// Runs first so a reused Player starts clean before the profile is written.
		reset();
		this.uid 	= uid_t;
		this.vid 	= vid_t;
		this.zid 	= zid_t;
		this.skey 	= "ffffffffffffffffffffffffffffffffff";
		this.name 	= name_s;
		this.sex 	= sex_t;
		this.birthday = "1986/09/10";
		this.zone 	= "beijing";
		this.level 	= 1;
		this.exp 	= 12345;
		this.cooldou = 0;
		this.money 	= 100000;
		this.coin 	= 5;
		this.total_board = 10;
		this.total_win = 10;
		this.pcount = 1;
		this.vtime = 0;
		this.rtime = 1;
		this.tid = 1;
		this.ready = 0;
		return 0;
	}
	
	/**
	 * Clears only round state; profile fields, money, seat and hole cards keep their values.
	 */
	public void reset(){
		
		ready_flag = 0;
		ready = 0;
		role = 0;
		logout_type = 0;
		time_cnt = 0;
		robot = 0;
		
		// These per-round values are zeroed together with task_card_type_cnt at the start of each
		// round.
		one_line = 0;
		two_line = 0;
		three_line = 0;
		plane = 0;
		bomb = 0;
		rocket = 0;
		task_card_type_cnt = 0;
	}
	/**
	 * The accessors below read and write their fields directly, with no range checks.
	 */
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getVid() {
		return vid;
	}
	public void setVid(int vid) {
		this.vid = vid;
	}
	public int getZid() {
		return zid;
	}
	public void setZid(int zid) {
		this.zid = zid;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public int getSeatid() {
		return seatid;
	}
	public void setSeatid(int seatid) {
		this.seatid = seatid;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getSkey() {
		return skey;
	}
	public void setSkey(String skey) {
		this.skey = skey;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getZone() {
		return zone;
	}
	public void setZone(String zone) {
		this.zone = zone;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getExp() {
		return exp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public int getCooldou() {
		return cooldou;
	}
	public void setCooldou(int cooldou) {
		this.cooldou = cooldou;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public int getCoin() {
		return coin;
	}
	public void setCoin(int coin) {
		this.coin = coin;
	}
	public int getTotal_board() {
		return total_board;
	}
	public void setTotal_board(int total_board) {
		this.total_board = total_board;
	}
	public int getTotal_win() {
		return total_win;
	}
	public void setTotal_win(int total_win) {
		this.total_win = total_win;
	}
	public int getPcount() {
		return pcount;
	}
	public void setPcount(int pcount) {
		this.pcount = pcount;
	}
	public int getVtime() {
		return vtime;
	}
	public void setVtime(int vtime) {
		this.vtime = vtime;
	}
	public int getRtime() {
		return rtime;
	}
	public void setRtime(int rtime) {
		this.rtime = rtime;
	}
	public int getReady_flag() {
		return ready_flag;
	}
	public void setReady_flag(int ready_flag) {
		this.ready_flag = ready_flag;
	}
	public int getReady() {
		return ready;
	}
	public void setReady(int ready) {
		this.ready = ready;
	}
	public int getRole() {
		return role;
	}
	public void setRole(int role) {
		this.role = role;
	}
	/**
	 * Returns the live object, so changes made by the caller affect this player's cards.
	 */
	public HoleCards getHole_cards() {
		return hole_cards;
	}
	public void setHole_cards(HoleCards hole_cards) {
		this.hole_cards = hole_cards;
	}
	public int getCur_money() {
		return cur_money;
	}
	public void setCur_money(int cur_money) {
		this.cur_money = cur_money;
	}
	public int getCur_coin() {
		return cur_coin;
	}
	public void setCur_coin(int cur_coin) {
		this.cur_coin = cur_coin;
	}
	public int getLogout_type() {
		return logout_type;
	}
	public void setLogout_type(int logout_type) {
		this.logout_type = logout_type;
	}
	public int getTime_cnt() {
		return time_cnt;
	}
	public void setTime_cnt(int time_cnt) {
		this.time_cnt = time_cnt;
	}
	public int getRobot() {
		return robot;
	}
	public void setRobot(int robot) {
		this.robot = robot;
	}
	public int getOne_line() {
		return one_line;
	}
	public void setOne_line(int one_line) {
		this.one_line = one_line;
	}
	public int getTwo_line() {
		return two_line;
	}
	public void setTwo_line(int two_line) {
		this.two_line = two_line;
	}
	public int getThree_line() {
		return three_line;
	}
	public void setThree_line(int three_line) {
		this.three_line = three_line;
	}
	public int getPlane() {
		return plane;
	}
	public void setPlane(int plane) {
		this.plane = plane;
	}
	public int getBomb() {
		return bomb;
	}
	public void setBomb(int bomb) {
		this.bomb = bomb;
	}
	public int getRocket() {
		return rocket;
	}
	public void setRocket(int rocket) {
		this.rocket = rocket;
	}
	public int getTask_card_type_cnt() {
		return task_card_type_cnt;
	}
	public void setTask_card_type_cnt(int task_card_type_cnt) {
		this.task_card_type_cnt = task_card_type_cnt;
	}
}
