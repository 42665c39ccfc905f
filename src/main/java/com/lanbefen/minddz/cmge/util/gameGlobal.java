/*
 * Holds the shared client state for the card game: room tables for two room families, the current
 * table's seat, cards and counters, rankings, messages, login and payment data. The getXxxList
 * accessors choose a family by roomType, where 0 selects the "_laizi" lists. Play updates arrive
 * as JSON objects with a "cards" array and are copied into lists for each screen position, with
 * zero entries skipped. resetConfig clears the per-hand data between games. The static helpers
 * read the single instance kept in global.gGlobal, so that instance and its room lists must be
 * filled before they are called.
 */
package com.lanbefen.minddz.cmge.util;

import cn.solvario.sdk.CmgeDataEye;

import com.peldevik.ddz.Card;
import com.peldevik.ddz.CardFind;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.rankings.RecordData;
import com.lanbefen.minddz.cmge.rankings.rankingData;
import com.lanbefen.minddz.cmge.room.VipRewardData;
import com.lanbefen.minddz.cmge.shop.rechargeLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gameGlobal {
	public long now = System.currentTimeMillis();//获取系统当前时间
	
	public boolean canPush = false;
	public int isStartedCompetition = 0;//是否开始比赛1开 0关
	public String competition_startTime = "0";//比赛开始时间
	public String competition_endTime = "0";//比赛结束时间
	public String myScore = "0"; //我分数
	
	public String log_userName;
	public String log_sign;
	public String log_timestamp;
	public int log_userId;
	
	
	public boolean hasNewMessage;//是否有新消息

	/**
	 * True for ids 4 to 19 and for any id above 30. For example, 3 gives false, 4 gives true, 20
	 * to 30 give false and 31 gives true.
	 */
	public static boolean isNeedPingbi(int roomId) {
		return ( ( (roomId > 3 && roomId < 20) || roomId > 30) ? true : false);
	}
	/**
	 * Applies isNeedPingbi to the room currently selected on the shared instance.
	 */
	public static boolean needPingbi() {
		return isNeedPingbi(global.gGlobal.selectRoomId);
	}
	/**
	 * Room ids are treated as consecutive within each family. An id at or above the first "_laizi"
	 * id indexes roomName_laizi by its offset from that first id; any lower id indexes roomName by
	 * its offset from roomId.get(0). For example, if roomId_laizi starts at 11, id 13 reads
	 * roomName_laizi index 2. Both id lists must be non-empty, and an id below the first plain id
	 * gives a negative index.
	 */
	public static String getRoomNameById(int id) {
		if(id >= global.gGlobal.roomId_laizi.get(0).intValue()) {
			return global.gGlobal.roomName_laizi.get(id-global.gGlobal.roomId_laizi.get(0));
		}else {
			return global.gGlobal.roomName.get(id-global.gGlobal.roomId.get(0));
		}
	}
	
	public boolean isInPlay;
	public int laizi = 0;
	public int preLaizi = 0; //用于在对局中记录开局后的赖子
	public String timestamp = null;
	public String sign = null;
	
	public ArrayList<VipRewardData> vipList = null;
	public Response beatResponse = null;
	
	/**
	 * Screen positions returned by getPosition and used as switch cases in pushCurPoker. These are
	 * final fields with constant initializers, so Java accepts them as case labels.
	 */
	public final int LEFT_POS = 0;
	public final int MYSELF_POS = 1;
	public final int RIGHT_POS = 2;
	public final int m_player_left = LEFT_POS, m_player_self = MYSELF_POS, m_player_right = RIGHT_POS;
	
	public String requestUrl = "";
	
	public ArrayList<String> m_publicMessage_title = new ArrayList<String>();
	public ArrayList<String> m_publicMessage_content = new ArrayList<String>();
	public ArrayList<Integer> m_publicMessage_flag = new ArrayList<Integer>();
	
	public int m_isPublicMessageAvailable = -1;
	
	
	public ArrayList<rankingData> topA =null;
	public ArrayList<rankingData> topC = null;
	
	public ArrayList<rankingData> dayRankingDatas = null;
	public ArrayList<rankingData> monthRankingDatas = null;
	public ArrayList<rankingData> todayRankingDatas = null;
	
	public ArrayList<RecordData> recordDatas = null;
	public Response toolsList = null;	
	public Response messageList = null;	    //消息
	public Response marqueeList = new Response(); //跑马灯
	
	public int bankrupLimit;  //被打破产的限制
	
	public boolean hasCheck = false;
	
	public ArrayList<Card> dipai = new ArrayList<Card>(); 			//底牌数据
	public ArrayList<Card> pokerA = new ArrayList<Card>();
	public ArrayList<Integer> myPokerValue = new ArrayList<Integer>(); //记录的是牌的值
	
	public CardFind findPoker = new CardFind();  //查找牌形
	public ArrayList<Integer> _lastPoker = new ArrayList<Integer>(); //上一次出牌
	public ArrayList<Integer> _leftOut = new ArrayList<Integer>(); //左边谁出牌的动作
	public ArrayList<Integer> _myOut = new ArrayList<Integer>(); //我出牌
	public ArrayList<Integer> _rightOut = new ArrayList<Integer>(); //右边谁出牌
	/**
	 * Filled by the constructor; resetUser expects all three slots to be non-null.
	 */
	public playerModel[] players = new playerModel[3]; //三个用户
	public int ratio;
	public int mustMoney; //最小金币要求
	int readyTime;
	public int gameNumForGold = -1;
	/**
	 * One list per room attribute for the plain family. getRoomIndex turns a room id into an index
	 * into these lists.
	 */
	public ArrayList<String> roomName = new ArrayList<String>();
	public ArrayList<String> Host = new ArrayList<String>();
	public ArrayList<Integer> port = new ArrayList<Integer>();
	public ArrayList<Integer[]> money = new ArrayList<Integer[]>();
	public ArrayList<Integer> diGife = new ArrayList<Integer>();
	public ArrayList<Integer> roomId = new ArrayList<Integer>();
	
	/**
	 * The same attributes for the "_laizi" family, returned when roomType is 0.
	 */
	public ArrayList<String> roomName_laizi = new ArrayList<String>();
	public ArrayList<String> Host_laizi = new ArrayList<String>();
	public ArrayList<Integer> port_laizi = new ArrayList<Integer>();
	public ArrayList<Integer[]> money_laizi = new ArrayList<Integer[]>();
	public ArrayList<Integer> diGife_laizi = new ArrayList<Integer>();
	public ArrayList<Integer> roomId_laizi = new ArrayList<Integer>();
	
	/**
	 * Returns {level, experience bound of that level}, and each band excludes its upper bound. For
	 * example, 150 gives {4, 200} and 600 gives {6, 1000}. Negative input falls into level 1, and
	 * level 22 reports 1000000000. The branches cover every int value, so both slots are always
	 * set.
	 */
	public int[] getLevelByExp(int Exp) {
		int levelid;
		int[] ExpLevel=new int[2];
		if (Exp < 20) {
			levelid = 1;
			ExpLevel[0]=levelid;
			ExpLevel[1]=20;
		} else if (Exp >= 20 && Exp < 50) {
			levelid = 2;
			ExpLevel[0]=levelid;
			ExpLevel[1]=50;
		} else if (Exp >= 50 && Exp < 100) {
			levelid = 3;
			ExpLevel[0]=levelid;
			ExpLevel[1]=100;
		} else if (Exp >= 100 && Exp < 200) {
			levelid = 4;
			ExpLevel[0]=levelid;
			ExpLevel[1]=200;
		} else if (Exp >= 200 && Exp < 600) {
			levelid = 5;
			ExpLevel[0]=levelid;
			ExpLevel[1]=600;
		} else if (Exp >= 600 && Exp < 1000) {
			levelid = 6;
			ExpLevel[0]=levelid;
			ExpLevel[1]=1000;
		} else if (Exp >= 1000 && Exp < 2000) {
			levelid = 7;
			ExpLevel[0]=levelid;
			ExpLevel[1]=2000;
		} else if (Exp >= 2000 && Exp < 4000) {
			levelid = 8;
			ExpLevel[0]=levelid;
			ExpLevel[1]=4000;
		} else if (Exp >= 4000 && Exp < 6000) {
			levelid = 9;
			ExpLevel[0]=levelid;
			ExpLevel[1]=6000;
		} else if (Exp >= 6000 && Exp < 10000) {
			levelid = 10;
			ExpLevel[0]=levelid;
			ExpLevel[1]=10000;
		} else if (Exp >= 10000 && Exp < 20000) {
			levelid = 11;
			ExpLevel[0]=levelid;
			ExpLevel[1]=20000;
		} else if (Exp >= 20000 && Exp < 50000) {
			levelid = 12;
			ExpLevel[0]=levelid;
			ExpLevel[1]=50000;
		} else if (Exp >= 50000 && Exp < 100000) {
			levelid = 13;
			ExpLevel[0]=levelid;
			ExpLevel[1]=100000;
		} else if (Exp >= 100000 && Exp < 200000) {
			levelid = 14;
			ExpLevel[0]=levelid;
			ExpLevel[1]=200000;
		} else if (Exp >= 200000 && Exp < 500000) {
			levelid = 15;
			ExpLevel[0]=levelid;
			ExpLevel[1]=500000;
		} else if (Exp >= 500000 && Exp < 1000000) {
			levelid = 16;
			ExpLevel[0]=levelid;
			ExpLevel[1]=1000000;
		} else if (Exp >= 1000000 && Exp < 2000000) {
			levelid = 17;
			ExpLevel[0]=levelid;
			ExpLevel[1]=2000000;
		} else if (Exp >= 2000000 && Exp < 5000000) {
			levelid = 18;
			ExpLevel[0]=levelid;
			ExpLevel[1]=5000000;
		} else if (Exp >= 5000000 && Exp < 10000000) {
			levelid = 19;
			ExpLevel[0]=levelid;
			ExpLevel[1]=10000000;
		} else if (Exp >= 10000000 && Exp < 20000000) {
			levelid = 20;
			ExpLevel[0]=levelid;
			ExpLevel[1]=20000000;
		} else if (Exp >= 20000000 && Exp < 500000000) {
			levelid = 21;
			ExpLevel[0]=levelid;
			ExpLevel[1]=500000000;
		} else if (Exp >= 500000000) {
			levelid = 22;
			ExpLevel[0]=levelid;
			ExpLevel[1]=1000000000;
		}
		return ExpLevel;
	}
    /**
     * Maps the level from getLevelByExp slot 0 (1 to 22) to a title string. Any other value
     * returns an empty string.
     */
    public static String getUserLevel(int level) {
    	String ret = "";
    	if (level == 1) {
			ret = "包身工";
		} else if (level == 2) {
			ret = "短工";
		} else if (level == 3) {
			ret = "长工";
		} else if (level == 4) {
			ret = "佃户";
		} else if (level == 5) {
			ret = "贫农";
		} else if (level == 6) {
			ret = "中农";
		} else if (level == 7) {
			ret = "富农";
		} else if (level == 8) {
			ret = "掌柜";
		} else if (level == 9) {
			ret = "商人";
		} else if (level == 10) {
			ret = "小财主";
		} else if (level == 11) {
			ret = "大财主";
		} else if (level == 12) {
			ret = "乡绅";
		} else if (level == 13) {
			ret = "富绅";
		} else if (level == 14) {
			ret = "小地主";
		} else if (level == 15) {
			ret = "大地主";
		} else if (level == 16) {
			ret = "知县";
		} else if (level == 17) {
			ret = "知府";
		} else if (level == 18) {
			ret = "总兵";
		} else if (level == 19) {
			ret = "总督";
		} else if (level == 20) {
			ret = "巡抚";
		} else if (level == 21) {
			ret = "丞相";
		} else if (level == 22) {
			ret = "帝王";
		}
    	
    	return ret;
	}
	public ArrayList<Integer> remePoker = new ArrayList<Integer>();  //记牌器牌
	public ArrayList<Card> pushACard = new ArrayList<Card>();   //一区推牌的牌
	public ArrayList<Card> pushBCard = new ArrayList<Card>();   //二区推牌的牌
	
	public float timeOut = 40.0f;  //超时时间
	public int sid;  //场次id
	public int tid;   //桌子id
	public int seatid;  //定位id
	int gameType; //游戏逻辑模式
	String sessionKey = "t";
	public boolean isTest;
	public int isLocal;
	int screenType;
	
	public int spring;  //特殊牌
	public int bomb;
	public int plane;
	public int rocket;
	public int win_type = -10;
	
	/**
	 * -1 while no landlord is set; resetConfig restores this value.
	 */
	public int landlord = -1;
	public boolean isLordCalled;  //地主是否叫过了
	public boolean isAlert;
	public boolean isRobot;
	public int curAction;   //当前哪一个操作
	public int curRoomType; //当前场次
	public int selectRoomId;
	public int selectRoomType;
	
	public boolean quiteSend = true;  //是否可以发送数据
	public int todaySupplyGold; //每日的补助
	public int supplyGoldTotal; //总共补助次数
	
	public int isPause;  //是否停止游戏
	public boolean quiteBack;
	
	public boolean hasLogin;
	
	boolean haveChina(String szText)
	{
	    return false;
	}
	
	/**
	 * Appended to requestUrl by the constructor.
	 */
	public String curVer = "1.3.6";   //当前版本号
	// 路由服务器的域名和端口
	public String router_ip = "gateway.example";
	public int router_port = 30000;
	/**
	 * Computes (pnum-1)^2 + 1. For example, pnum 1 gives 1 and pnum 3 gives 5.
	 */
	public void setGameNumForGold(int pnum) {
		gameNumForGold = (pnum-1) * (pnum-1) + 1;
	}
	int changeId;
	public void router_open_time() {
	}
	
	public ArrayList<Integer> rewardList = new ArrayList<Integer>();
	public Map<String, String> roomOnline = new HashMap<String, String>();
	public Map<String, String> roomOnline_laizi = new HashMap<String, String>();


	/**
	 * Returns true at the first record whose status is false. A null list, or a list with no such
	 * record, gives false.
	 */
	public boolean hasUnGetReward() {
		if(recordDatas != null) {
			for(int i=0; i<recordDatas.size(); i++) {
				if(recordDatas.get(i).status == false) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Maps a server seat id to a screen position relative to this client's seatid: the next seat
	 * (mod 3) is RIGHT_POS and the previous one is LEFT_POS. With seatid 1, seat 2 gives right and
	 * seat 0 gives left; with seatid 2, seat 0 gives right. Seat values outside 0 to 2 fall
	 * through to MYSELF_POS.
	 */
	public int getPosition(int anotherSeatId) {
		if(anotherSeatId == this.seatid) {
			return MYSELF_POS;
		}
		if(this.seatid == 0) {
			if(anotherSeatId == 1) {
				return RIGHT_POS;
			}
			if(anotherSeatId == 2) {
				return LEFT_POS;
			}
		}
		
		if(this.seatid == 1) {
			if(anotherSeatId == 0) {
				return LEFT_POS;
			}
			if(anotherSeatId == 2) {
				return RIGHT_POS;
			}
		}
		
		if(this.seatid == 2) {
			if(anotherSeatId == 0) {
				return RIGHT_POS;
			}
			if(anotherSeatId == 1) {
				return LEFT_POS;
			}
		}
		
		return MYSELF_POS;
		
	}
	//清除数据
	public void resetConfig()
	{
		// Clears the per-hand card lists, multipliers and flags. The player models are reset
		// separately by resetUser.
		dipai.clear();
		pokerA.clear();
		myPokerValue.clear();
		findPoker.getResults().clear();
		_lastPoker.clear();
		_leftOut.clear();
		_rightOut.clear();
		_myOut.clear();
		ratio = 0;
		readyTime=0;
		bomb = 0;
		spring = 0;
		plane = 0;
		rocket = 0;
		isAlert = false;
		isRobot = false;
		landlord = -1;
		isLordCalled = false;
		if(!remePoker.isEmpty())
			remePoker.clear();
		// Both laizi values are zeroed here, so hasLaizi returns false until a new one is set.
		setLaizi(0);
		setPreLaizi(0);
	}
	public void resetUser()
	{
		// Depends on the constructor having created all three player models.
		for(int i=0;i<3;i++)
		{
			players[i].reset();
		}
	}
	//构造函数
	public gameGlobal()
	{
		// curVer is already set at this point because field initializers run before the
		// constructor body. The trailing "&" lets later parameters be appended directly.
		requestUrl = "http://service.example/api.php?&ver="+curVer+"&";
		// Players are created here so that resetUser and any player lookup never hit a null slot.
		for(int i=0;i<3;i++)
		{
			players[i] = new playerModel();
		}
	}
	//变换牌
	public void pushCurPoker(int position,JSONObject value,int isClear) throws JSONException
	{
		// Each of the three seat lists is always cleared, then refilled from "cards" only when
		// isClear is nonzero, so isClear 0 just empties that seat's output. For any other
		// position, _lastPoker is replaced only when isClear is nonzero and is otherwise left as
		// it was. Zero codes are dropped; for example, [5,0,12] becomes [5,12]. A missing "cards"
		// key makes getJSONArray throw JSONException.
		switch (position) {
		case MYSELF_POS:
			if(!_myOut.isEmpty())
				_myOut.clear();
			if(isClear!=0)
			{
				JSONArray result = value.getJSONArray("cards");
				
				for (int i = 0; i < result.length(); ++i) {
					if(result.getInt(i)!=0)
					{
						_myOut.add(result.getInt(i));
					}
				}
			}
			break;
		case LEFT_POS:
			if(!_leftOut.isEmpty())
				_leftOut.clear();
			if(isClear!=0)
			{
				JSONArray result = value.getJSONArray("cards");
				
				for (int i = 0; i < result.length(); ++i) {
					if(result.getInt(i)!=0)
					{
						_leftOut.add(result.getInt(i));
					}
				}
			}
			break;
		case RIGHT_POS:
			if(!_rightOut.isEmpty())
				_rightOut.clear();
			if(isClear!=0)
			{
				JSONArray result = value.getJSONArray("cards");
				
				for (int i = 0; i < result.length(); ++i) {
					if(result.getInt(i)!=0)
					{
						_rightOut.add(result.getInt(i));
					}
				}
			}
			break;
		default:
			if (isClear != 0) {
				_lastPoker.clear();
				JSONArray result = value.getJSONArray("cards");
				for (int i = 0; i < result.length(); ++i) {
					if (result.getInt(i) != 0) {
						_lastPoker.add(result.getInt(i));
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Appends nonzero codes without clearing first, so repeated calls add up until resetConfig
	 * empties remePoker.
	 */
	public void pushRemePoker(JSONObject value) throws JSONException {
		
		JSONArray result = value.getJSONArray("cards");
		
		for (int i = 0; i < result.length(); ++i) {
			if(result.getInt(i)!=0) {
				remePoker.add(result.getInt(i));
			}
		}
	}
	
    /**
     * Counts characters since the last newline. When the count passes maxPerLine, the method
     * inserts a newline into the result at index i and restarts the count; the result is then
     * split on newlines. For example, "abcd" with maxPerLine 3 reaches count 4 at i=3, producing
     * "abc\nd" and then ["abc","d"].
     */
    public String[] autoLineString(String inString,int maxPerLine)
    {
        int curlen = 0;
        int i;
        String retLineString = inString;
   
        for(i=0;i<inString.length();i++)
        {
            if(inString.charAt(i)=='\n')
            {
                curlen = 0;
            }
            else
            {
                curlen++;
               
                if(curlen>maxPerLine)
                {
                	retLineString = retLineString.substring(0, i) + "\n" + retLineString.substring(i,retLineString.length());                   
                    curlen = 0;
                }
            }
        }
   
        return retLineString.split("\n");
    }
    
    /**
     * Returns 0 when there is no beatResponse, when reading "rc_list" throws, or when the list is
     * empty. Each record's status, amount and add_money are parsed, and records with status 1 are
     * reported to analytics. Only the last record decides which tip is shown and the value
     * returned. Any parse failure is printed and 0 is returned.
     */
    public int isPaymentSucceed() {
        if (beatResponse != null) {
        	int rcList_status = 0;
        	float amount = 0;
        	int add_money = 0;
        	List<Map<String, Object>> rcList = null;
        	try {
        		rcList = beatResponse.getArray("rc_list");
        	} catch (Exception e1) {
        			return rcList_status;
        	}
        	try{
	        	if(rcList!=null && !rcList.isEmpty()) {
					for (int i = 0; i < rcList.size(); ++i) {
						Map<String, Object> result = rcList.get(i);
	                    rcList_status = Integer.parseInt(String.valueOf(result.get("orderstatus")));
	                    String paytype = String.valueOf(result.get("paytype"));
	                    String amountstr = String.valueOf(result.get("amount"));
	                    // The amount is stored in hundredths. For example, 650 becomes 6.5, and
	                    // the (int) cast below labels it "6元".
	                    amount = Float.parseFloat(amountstr)/100;
	                    add_money = Integer.parseInt(String.valueOf(result.get("add_money")));
	                    if(rcList_status == 1)
	                    {
	                        CmgeDataEye.getInstance().onChargeOnlySuccess(String.valueOf((int)amount)+"元", (int)amount,add_money, paytype);
	                    }
	                    if (i == rcList.size()-1) {
	                    	if (rcList_status == 1) {
	                    		String tip = "充值成功，金币到账可能会有延迟，请耐心等待~";
	                    		int type = minddz.paymentType;
	                            // Payment type 1 replaces the generic tip with the recharge
	                            // layer's added description.
	                            if (type == 1) {
	                                tip = "充值成功，" + rechargeLayer.RDDATA.addedDescrip;
	                            }
	                            minddz.showTip(tip);
							} else {
								minddz.showTip("充值失败");
							}
			                    return rcList_status;
					    }
					}
	        	}else {
	        		return rcList_status;
	        	}
        	}catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        return 0;
    }
	public int getLaizi() {
		return laizi;
	}
	public void setLaizi(int laizi) {
		this.laizi = laizi;
	}
	/**
	 * Moves a positive preLaizi into laizi and clears preLaizi. A zero or negative preLaizi leaves
	 * both values unchanged.
	 */
	public void setLaiziByPreLaizi() {
		if (preLaizi > 0) {
			laizi = preLaizi;
			preLaizi = 0;
		}
	}
	public int getPreLaizi() {
		return preLaizi;
	}
	public void setPreLaizi(int preLaizi) {
		this.preLaizi = preLaizi;
	}
	/**
	 * True if either the current or the pending laizi value is positive.
	 */
	public boolean hasLaizi() {
		return laizi > 0 || preLaizi > 0 ? true : false;
	}
	
	/**
	 * In these selectors, roomType 0 returns the "_laizi" collection and any other value returns
	 * the plain one.
	 */
	public ArrayList<String> getHostList(int roomType) {
		return roomType == 0 ? Host_laizi : Host;
	}
	public ArrayList<Integer> getPortList(int roomType) {
		return roomType == 0 ? port_laizi : port;
	}
	public ArrayList<Integer[]> getMoneyList(int roomType) {
		return roomType == 0 ? money_laizi : money;
	}
	public ArrayList<Integer> getDiGifeList(int roomType) {
		return roomType == 0 ? diGife_laizi : diGife;
	}
	public Map<String, String> getRoomOnlineList(int roomType) {
		return roomType == 0 ? roomOnline_laizi : roomOnline;
	}
	public ArrayList<String> getRoomNameList(int roomType) {
		return roomType == 0 ? roomName_laizi : roomName;
	}
	public ArrayList<Integer> getRoomIdList(int roomType) {
		return roomType == 0 ? roomId_laizi : roomId;
	}
	/**
	 * Base value of the selected room, read by the same offset index that getRoomIndex computes.
	 */
	public int getDifen() {
		return getDiGifeList(selectRoomType).get(getRoomIndex());
	}
	/**
	 * selectRoomId minus the first id of the selected family, which assumes ids are consecutive.
	 * For example, if the family starts at 1, room 3 gives index 2.
	 */
	public int getRoomIndex() {
		return selectRoomId-getRoomIdList(selectRoomType).get(0);
	}

	public ArrayList<String> activityList = new ArrayList<String>();//活动信息
	public ArrayList<Integer> activityId = new ArrayList<Integer>();//每个活动id
	
	String activityStartTime;
	
	String activityEndTime;
	
	int homeKeyStartTime;//home键开始时间
	boolean canTouch = true;//防止点击时间过短的标记
	
	public String announcement;
	public String duiHuan;
	public String czString = "";
	public String topB;
	
	public boolean flagToastUpdata=false;
	public boolean Vibration=true;
	public boolean Quiet=false;
	boolean isOpenActivity;
	boolean isGotoHallLayer = true;
	boolean isChangeTable;
	boolean isReady;
}
