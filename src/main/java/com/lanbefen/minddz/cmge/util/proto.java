package com.lanbefen.minddz.cmge.util;

/**
 * The fields are static but not final, so any code can change a value for the whole app.
 */
public class proto{
	static public int SYS_ECHO  = 1;
	static public int SYS_HEART_BIT_CLI = 2;//from_client
	static public int SYS_HEART_BIT_SVR = 3;//from_server
	static public int SYS_KICK_PLAYER   = 4;//from_server
	static public int SYS_CLOSE_TABLE   = 5;//from_server
	static public int SYS_STOP_SVR      = 6;
    
    //游戏接口
	static public int CLIENT_HEART_BEAT        = 1000;   //心跳
	/**
	 * The game request codes run 1001..1009, but the third pre-play request uses 1105.
	 */
	static public int CLIENT_JOIN_TABLE_REQ    = 1001;   //请求加入牌桌 (1:33:1;)
    static public int CLIENT_GAME_READY_REQ   = 1002;   //玩家已经准备好  (1:ready)
    static public int CLIENT_PREPLAY_ONE_REQ   = 1003;   //玩家请求叫分  (1:score=3)
    static public int CLIENT_PREPLAY_TWO_REQ   = 1004;   //玩家请求抢地主 / 加倍  (1: crazy=0；crazy=1)
    static public int CLIENT_PREPLAY_THREE_REQ   = 1105;   //玩家请求加倍  (2: isfactor:isfactor=0;isfactor=1)
    
    static public int CLIENT_PLAY_CARD_REQ     = 1005;   //玩家请求出牌            (1:isplay=1;cards=3,18,20,19;)
    static public int CLIENT_CHAT_REQ        = 1006;   //玩家请求发送聊天信息     (1:msgs  消息插值|power  -1表示不给任何人听，-16表示都听得见;)
    static public int CLIENT_FACE_REQ        = 1007;   //玩家请求发送表情         (1:faceid=2;)
    static public int CLIENT_LOGOUT_REQ      = 1008;   //玩家请求退出
    static public int CLIENT_ROBOT_REQ       = 1009;   //玩家托管操作
    //游戏接口
    static public int SERVER_JOIN_TABLE_SUCC_UC = 4001;  //返回加入牌桌结果     (1:uid=xxx;...）
    static public int SERVER_JOIN_TABLE_ERR_UC = 4002;   //返回加入牌桌结果
    static public int SERVER_TABLE_INFO_BC = 4003;   //广播牌桌信息
    static public int SERVER_GAME_READY_BC = 4004;   //广播玩家已经准备好了
    static public int SERVER_GAME_START_UC = 4005;   //服务器开始发牌
    static public int SERVER_PREPLAY_ONE_BC = 4006;   //服务器开始叫分 
    static public int SERVER_PREPLAY_ONE_SUCC_BC = 4007;   //服务器开始抢地主/加倍  (1:uid=1346712;...）
    static public int SERVER_PREPLAY_TWO_BC = 4008;
    static public int SERVER_PREPLAY_TWO_SUCC_BC = 4009;   //服务器开始加倍  (2: uid=1346712;)拿第一次加倍为准
    static public int SERVER_LANDLORD_BC = 4010;   //广播地主座位号 (1:seatid=0;)
    static public int SERVER_PLAY_CARD_BC = 4011;   //广播玩家出牌                (1:seatid=0;isplay=1;cards=3,18,20,19;）
    static public int SERVER_PLAY_CARD_SUCC_BC = 4012;   //广播玩家出牌
    static public int SERVER_PLAY_CARD_ERR_BC = 4013;   //广播玩家出牌
    static public int SERVER_GAME_END_BC     = 4014;   //广播游戏结束
    static public int SERVER_GAME_PREREADY_BC = 4015;   //广播玩家已经准备好了
    static public int SERVER_CHAT_BC  = 4016;   //广播玩家请求发送聊天信息     (1:msgs;)
    static public int SERVER_FACE_BC   = 4017;   //广播玩家请求发送表情         (1:faceid=2;)
    static public int SERVER_LOGOUT_BC  = 4018;   //广播玩家请求退出             (1:seatid=0;)
    static public int SERVER_REBIND_UC    = 4019;   //服务器申请玩家重新上线  (1;)
    static public int SERVER_ROBOT_BC    = 4020;   //服务器申请玩家为托管请求  (1:uid=0,seat=8, isrobot=0)
    //等级场接口
    static public int CLIENT_JOIN_ZONE_REQ    = 1001;   //请求加入等级场
    static public int CLIENT_QUIT_ZONE_REQ  = 1002;   //请求退出等级场
    static public int SERVER_JOIN_ZONE_SUCC = 4001;   //加入等级场成功
    static public int SERVER_JOIN_ZONE_ERR  = 4002;   //加入等级场失败
    static public int SERVER_QUIT_ZONE_SUCC = 4003;   //退出等级场成功
    static public int SERVER_QUIT_ZONE_ERR  = 4004;
}
