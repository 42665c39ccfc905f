/*
 * Holds one player's profile, balances, seat, round state and cards in public mutable fields. The
 * constructor calls reset, which sets the defaults.
 */
package com.lanbefen.minddz.cmge.util;

import com.peldevik.ddz.HoleCards;

public class playerModel {
	public int uid;
	public int seatid;
	public String name;
	public int sex;
	public int avater;
	public String birthday;
	public String zone;

	public int level;
	public int exp;

	public int money;
	public int coin;

	public int total_board;
	public int total_win;

	public int pcount; // 双扣次数
	public int cardNum; // 当局的拿牌数量

	public int role; // 0:农民 1:地主
	public int ready;
	public int isSit;
	boolean isWinner; // 赢家

	public int robot; // 0:真人，1:机器人
	public int taskid; // 任务id
	public int task_finish; // 任务进度

	public int cur_coin;
	public int cur_money;

	public HoleCards holeCards; // 带出的所有的牌
	public HoleCards holes; // 带出的未打的牌
	public int vip; // 用户vip等级
	public int rtime; // 距下继奖励的时间

	public int privateRatio; // 私人房模型比率

	public int back_card_type;

	public int cooldou;

	@Override
	public String toString() {
		return " uid=" + uid + " seatid=" + seatid + " name=" + name + " sex="
				+ sex + " avater=" + avater + " birthday=" + birthday
				+ " zone=" + zone + " level=" + level + " exp=" + exp
				+ " money=" + money + " coin=" + coin + " total_board="
				+ total_board + " total_win=" + total_win + " cardNum="
				+ cardNum +" role=" + role + " isWinner=" + isWinner + " ready=" + ready
				+ " cooldou=" + cooldou + " cur_money=" + cur_money
				+ " isSit=" + isSit + " robot=" + robot + " pcount=" + pcount
				+ " taskid=" + taskid + " task_finish=" + task_finish
				+ " cur_coin=" + cur_coin + " back_card_type="
				+ back_card_type + " vip=" + vip + " rtime=" + rtime
				+ " privateRatio=" + privateRatio;
	}

	public playerModel() {
		this.reset();
	}

	/**
	 * taskid and back_card_type are reset to -1 rather than 0, and privateRatio to 1. Both
	 * HoleCards fields get new instances, so references held elsewhere are not cleared. cur_money,
	 * rtime and cooldou are not changed by reset.
	 */
	public void reset() {
		uid = 0;
		seatid = 0;
		name = "";
		sex = 0;
		avater = 0;
		birthday = "";
		zone = "";

		level = 0;
		exp = 0;

		money = 0;
		coin = 0;

		total_board = 0;
		total_win = 0;

		pcount = 0;
		cardNum = 0;

		isWinner = false;
		role = 0;
		ready = 0;
		isSit = 0; // 0站起，1坐下
		robot = 0; // 0人，1机器人

		taskid = -1;
		task_finish = 0;

		cur_coin = 0;

		back_card_type = -1;

		holeCards = new HoleCards();
		holes = new HoleCards();

		vip = 0;

		privateRatio = 1; // 比率默认为1
	}

	/**
	 * Only role 1 counts as landlord; any other value is treated as a farmer.
	 */
	public boolean isLandlord() {
		return role == 1;
	}
}
