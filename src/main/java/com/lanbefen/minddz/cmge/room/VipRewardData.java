/*
 * Holds one VIP tier's rewards (bonus money, prop days, a day count and the recharge amount) and
 * sorts lists of tiers by ascending vip level with one comparator that all instances share.
 */
package com.lanbefen.minddz.cmge.room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VipRewardData {
	public int money;
	public int propDays;
	public int vip;
	public int days;
	public int rmb;

	private static Comparator<VipRewardData> comparator = null;
	
	public VipRewardData(int money, int propDays, int vip,int days) {
		super();
		this.money = money;
		this.propDays = propDays;
		this.vip = vip;
		this.days = days;
		
		// The comparator is built on the first constructor call and reused, so sortByVIPLevel
		// needs at least one instance to exist before it is called.
		if (VipRewardData.comparator==null) {
			VipRewardData.comparator = new Comparator<VipRewardData>() {
				public int compare(VipRewardData g1, VipRewardData g2) {
					return g1.vip - g2.vip;
				}
			};
		}
	}

	/**
	 * Takes rmb before days, unlike the field order.
	 */
	public VipRewardData(int money, int propDays, int vip, int rmb,int days) {
		this(money,propDays,vip,days);
		this.rmb = rmb;
	}
	
	public String toString() {
		return "vip等级:" + this.vip + ",额外获赠金币:" + this.money
				+ ",奖励道具天数:" + this.propDays
				+ ",days:" + this.days
				+ ",需充值:" + this.rmb;
	}
	
	public static void sortByVIPLevel(ArrayList<VipRewardData> list) {
		Collections.sort(list, VipRewardData.comparator);
	}
	
}
