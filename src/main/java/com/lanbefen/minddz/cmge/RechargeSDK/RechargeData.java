/*
 * Holds one recharge offer: its price in yuan, coins, bonus coins and coupons, status and
 * descriptions, plus an icon path and bonus text derived from them. The full constructor works out
 * the icon from the price tier and builds the bonus text. It also trims the billing index and
 * installs the shared price comparator on first use. sortByPrice sorts with that comparator, so it
 * relies on a full constructor having run at least once.
 */
package com.lanbefen.minddz.cmge.RechargeSDK;

import com.lanbefen.minddz.cmge.resource;
import com.lanbefen.minddz.cmge.util.global;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RechargeData {
		String iconFilePath="";
		int id=0;
		public int coin=0;		// 真实，非万为单位
		public int addedCoin=0;	// 额外奖励
		public int addedTicket = 0; // added coupons
		public String addedDescrip="";
		public String name;
		public int status=0;
		public int price = 0;	// 价格，元
		public String descrip="1元=10000金币";
		public String billingIndex;
		/**
		 * Price-only offer: the icon path stays empty and the bonus text is not built.
		 */
		public RechargeData(int price){
			this.price =  price;
		}
		public RechargeData(int id, String name, int addedCoin, int addedTicket, int price, int status, String descrip, String billingIndex) {
			super();
			this.id = id;
			this.coin = coin;
			this.name = name;
			this.addedCoin = addedCoin; 
			this.addedTicket = addedTicket;
			this.price = price;
			this.status = status;
			this.descrip = descrip;
			// Keeps only the last three characters, so billingIndex must be at least three long,
			// e.g. "AB0123" becomes "123"; shorter input throws StringIndexOutOfBoundsException.
			this.billingIndex = billingIndex.substring(billingIndex.length()-3, billingIndex.length());
			initIconFile();
			initAddedDescrip();
			if(comparator==null)
			comparator = new Comparator<RechargeData>(){
				@Override
				public int compare(RechargeData arg0, RechargeData arg1) {
					// Ascending by price; with prices 2 and 10 this returns -8, so the 2-yuan
					// offer sorts first.
					return arg0.price - arg1.price;
				}
			};
		}
		/**
		 * Copies through the full constructor, so the derived fields are rebuilt; the already
		 * trimmed three-character billing index is left unchanged by trimming it again.
		 */
		public RechargeData(RechargeData data){
			this( data.id,
					data.name,
					data.addedCoin,
					data.addedTicket,
					data.price ,
					data.status,
					data.descrip,
					data.billingIndex );
		}
		@Override
		public String toString() {
			return "" + global.getBigNumberString( coin)
					+ "金币,"+price+"元,"
					+"额外赠送金币"+global.getBigNumberString( addedCoin)
					+ ",额外赠送兑换券" + addedTicket
					+ ",status:" + status + ",descrip:"
					+ descrip;
		}
		public String getCoin(){
			return  global.getBigNumberString( coin)+"金币";
		}
		public int getId() {
			return id;
		}		
		public String getName() {
			return name;
		}
		public boolean hasAdded(){
			return addedCoin>0 || addedTicket >0;
		}
		public String getIconFilePath(){
			return iconFilePath;
		}
		/**
		 * Appends to the existing text; the coupon part always starts with a comma, even when no
		 * coin part comes before it.
		 */
		private void initAddedDescrip(){
			if(addedCoin>0||addedTicket>0){
				addedDescrip += "额外赠送";
				if( addedCoin >0)
					addedDescrip += global.getBigNumberString(addedCoin) +"金币";
				if( addedTicket >0) {
					addedDescrip += "," + global.getBigNumberString(addedTicket) + "兑换券";
				}
			}
		}
		/**
		 * Price tiers: up to 2, 3 to 5, 6 to 10, and over 10, so a 6-yuan offer gets shop_rmb_10.
		 */
		private void initIconFile(){
			if(price<=2)
				iconFilePath = resource.shop_rmb_2;
			else if( price <=5)
				iconFilePath = resource.shop_rmb_5;
			else if(price <= 10)
				iconFilePath = resource.shop_rmb_10;
			else 
				iconFilePath = resource.shop_rmb_20;
			
		}
		/**
		 * Shared by all instances and set by the first full construction.
		 */
		static private Comparator<RechargeData> comparator =null;
		static public void sortByPrice(ArrayList<RechargeData> datas){
			Collections.sort(datas, comparator);
		}		
	}
