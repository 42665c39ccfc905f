/*
 * Holds the command codes carried in the JSON "cmd" field, grouped as system codes (1 to 6),
 * client requests (1000 and up) and server messages (4000 and up). Several names share a value, so
 * a receiver cannot tell them apart by code alone. A switch may use only one name from each shared
 * value as a case label, because duplicate case labels do not compile.
 */
package com.lanbefen.minddz.cmge.net;

public class Proto {
	/* base protocol defines */
	public static final int SYS_ECHO = 1;
	public static final int SYS_HEART_BIT_CLI = 2;
	public static final int SYS_HEART_BIT_SVR = 3;
	public static final int SYS_KICK_PLAYER = 4;
	public static final int SYS_CLOSE_TABLE = 5;
	public static final int SYS_STOP_SVR = 6;
	 
	/* client protocol defines */
	public static final int CLIENT_HEART_BEAT = 1000;
	/**
	 * CLIENT_JOIN_ZONE_REQ and CLIENT_JOIN_TABLE_REQ are both 1001; localProcess treats 1001 as a
	 * table join.
	 */
	public static final int CLIENT_JOIN_ZONE_REQ = 1001;
	public static final int CLIENT_GAME_READY_REQ = 1002;
	/**
	 * Same value as CLIENT_GAME_READY_REQ (1002), which localProcess sends to the ready handler.
	 */
	public static final int CLIENT_QUIT_ZONE_REQ = 1002;
	public static final int CLIENT_PREPLAY_ONE_REQ = 1003;
	public static final int CLIENT_PREPLAY_TWO_REQ = 1004;
	public static final int CLIENT_PLAY_CARD_REQ = 1005;
	public static final int CLIENT_CHAT_REQ = 1006;
	public static final int CLIENT_FACE_REQ = 1007;
	public static final int CLIENT_LOGOUT_REQ = 1008;
	public static final int CLIENT_ROBOT_REQ = 1009;
	public static final int CLIENT_JOIN_TABLE_REQ = 1001;
	
	/* server protocol defines */
	public static final int SERVER_JOIN_ZONE_SUCC = 4001;
	public static final int SERVER_JOIN_ZONE_ERR = 4002;
	public static final int SERVER_TABLE_INFO_BC = 4003;
	/**
	 * Shares 4003 with SERVER_TABLE_INFO_BC, and the next two names share 4004.
	 */
	public static final int SERVER_QUIT_ZONE_SUCC = 4003;
	public static final int SERVER_QUIT_ZONE_ERR = 4004;
	public static final int SERVER_GAME_READY_BC = 4004;
	public static final int SERVER_GAME_START_UC = 4005;
	public static final int SERVER_PREPLAY_ONE_BC = 4006;
	public static final int SERVER_PREPLAY_ONE_SUCC_BC = 4007;
	public static final int SERVER_PREPLAY_TWO_BC = 4008;
	public static final int SERVER_PREPLAY_TWO_SUCC_BC = 4009;
	public static final int SERVER_LANDLORD_BC = 4010;
	public static final int SERVER_PLAY_CARD_BC = 4011;
	public static final int SERVER_PLAY_CARD_SUCC_BC = 4012;
	public static final int SERVER_PLAY_CARD_ERR_BC = 4013;
	public static final int SERVER_GAME_END_BC = 4014;
	public static final int SERVER_GAME_PREREADY_BC = 4015;
	public static final int SERVER_CHAT_BC = 4016;
	public static final int SERVER_FACE_BC = 4017;
	public static final int SERVER_LOGOUT_BC = 4018;
	public static final int SERVER_REBIND_UC = 4019;
	public static final int SERVER_ROBOT_BC = 4020;
	/**
	 * The table join results reuse the zone join codes 4001 and 4002.
	 */
	public static final int SERVER_JOIN_TABLE_SUCC_UC = 4001;
	public static final int SERVER_JOIN_TABLE_ERR_UC = 4002;
}
