/*
 * Keeps the app-wide objects in static fields. Constructing global creates the gameGlobal state,
 * the sound object, the TCP client (fetched and initialised), the send, play and animation
 * objects, the HTTP thread and the recharge strategy. Static users such as gameGlobal's helpers
 * depend on this construction happening first. mainLayer, userdata, userdataTemp and playLayer are
 * not assigned here. The number-formatting helpers and the room-name table are static and work
 * without an instance.
 */
package com.lanbefen.minddz.cmge.util;

import com.lanbefen.minddz.cmge.RechargeSDK.RechargeSDKStrategy;
import com.lanbefen.minddz.cmge.game.gameAniObject;
import com.lanbefen.minddz.cmge.game.gamePlayLayer;
import com.lanbefen.minddz.cmge.game.gamePlayObject;
import com.lanbefen.minddz.cmge.game.gameSendObject;
import com.lanbefen.minddz.cmge.game.gamemainLayer;
import com.lanbefen.minddz.cmge.net.CCTcpClient;

public class global {
	
	public static boolean isAppRunning;
	public static gameGlobal gGlobal;
	public static gamemainLayer mainLayer;
	public static CCTcpClient tcp;
	public static userData userdata;
	public static userData userdataTemp;//临时用户数据
	public static gameSendObject send;
    public static gamePlayLayer playLayer;
    public static gamePlayObject playObject;
    public static gameAniObject aObject;
    public static musiz m;
    public static httpAgentThread httpThread;

    public static RechargeSDKStrategy rechargeSDKStrategy;
	
	/**
	 * Each construction replaces every shared object listed below with a new one.
	 */
	public global() {
		isAppRunning = true;
		gGlobal = new gameGlobal();
		m = new musiz();
		
		tcp = CCTcpClient.getInstance();
		tcp.init();
		
		send = new gameSendObject();
		playObject = new gamePlayObject();
		aObject = new gameAniObject();
		httpThread = new httpAgentThread();
		rechargeSDKStrategy = RechargeSDKStrategy.create();
	}
	
	
	/**
	 * Values of 100000 or more are shown in units of 10,000, with the remainder dropped; for
	 * example, 123456 gives "12万". Smaller values are grouped in full, so 99999 gives "99,999".
	 */
	public static String getNumTo10KStr(int value) {
		return value >= 100000 ? getBigNumberString(value / 10000) + "万" : getBigNumberString(value);
	}
	
	/**
	 * Digits are stored least significant first, starting at index 1, and index ends at the digit
	 * count. The leading group of index%3 digits is written first, then groups of three separated
	 * by commas. For 1234567, index is 7: "1", then ",234", then ",567".
	 */
	public static String getBigNumberString(int value) {
		String result = "";
		int[] valueArray = new int[20];
		int tmpValue = value;
		int index = 1;
		while (tmpValue / 10 > 0) {
			valueArray[index++] = tmpValue % 10;
			tmpValue = tmpValue / 10;
		}
		valueArray[index] = tmpValue;
		
		//先处理不够3的情况
		if (index % 3 != 0) {
			for (int i = index; i > index - index % 3; ) {
				result += valueArray[i--];
			}
			if (index > 3)
				result += ",";
			index = index - index % 3;
		}
		
		for (int i = index; i > 0; ) {
			result += valueArray[i--];
			result += valueArray[i--];
			result += valueArray[i--];
			if (i > 0)
				result += ",";
		}
		return result;
	}
	
    /**
     * Fixed names for ids 1 to 8; any other id gives an empty string. This table does not use the
     * room lists that gameGlobal.getRoomNameById reads.
     */
    public static String getRoomName(int roomID)
    {
    	String result = "";
    	switch (roomID) {
    	case 1:
    		result = "新手场馆";
    		break;
    	case 2:
    		result = "初级场馆";
    		break;
    	case 3:
    		result = "中级场馆";
    		break;
    	case 4:
    		result = "高级场馆";
    		break;
    	case 5:
    		result = "快乐场1";
    		break;
    	case 6:
    		result = "快乐场2";
    		break;
    	case 7:
    		result = "大师场馆";
    		break;
    	case 8:
    		result = "至尊场馆";
    		break;
    	default:
    		break;
    	}
    	return result;
    }
}
