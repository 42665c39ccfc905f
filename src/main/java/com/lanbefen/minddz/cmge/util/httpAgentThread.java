/*
 * Takes one HTTP response per call from the shared HttpAgent and routes it. A response that names
 * a sender object and a method is passed back to that sender by reflection. A successful response
 * with no sender is dispatched on its tag and written into global.gGlobal and global.userdata.
 * setBeat queues requests 1020 and 1018, whose ids match the heartbeat and balance cases handled
 * here. Neither method reads its float dt argument, and httpAgentCallback must be called
 * repeatedly to keep draining the queue.
 */
package com.lanbefen.minddz.cmge.util;

import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.rankings.RecordData;
import com.lanbefen.minddz.cmge.room.VipRewardData;
import com.lanbefen.minddz.cmge.shop.rechargeLayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class httpAgentThread {
	/**
	 * Does nothing when get_response returns null. The sender branch takes priority, so a response
	 * with psender set is never written into global state here. A response with a non-zero result
	 * and no sender is dropped.
	 */
	public void httpAgentCallback(float dt) throws Exception {
		Response res = null;
		HttpAgent agent;
		agent = HttpAgent.sharedHttpAgent();
		// 获取响应包
		res = agent.get_response();
		if (res != null) {
			res.getResult();
		}
		if (res != null && res.psender != null && res.sel != null) {
			// 根据响应包中提供的对象和方法名，执行相应的回调
			Method invocation = null;
			Class<?> cls = res.psender.getClass();
			try {
				// getMethod finds only public methods, inherited ones included, so the callback
				// must be public, be named exactly as sel, and take a single Response parameter.
				invocation = cls.getMethod(res.sel, Response.class);
			} catch (SecurityException e) {
			} catch (NoSuchMethodException e) {
			}

			try {
				// An exception thrown inside the callback arrives wrapped in
				// InvocationTargetException. Only the stack trace of its cause is printed, and the
				// response is not retried.
				invocation.invoke(res.psender, res);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace();
			}
		} else if (res != null && res.getResult() == 0 && res.psender == null) {
			switch (res.getTag()) {
			case 1000:
				global.gGlobal.announcement = res.getString("content");
				break;

			case 1004:
				// The room maps are filled only while roomOnline is empty, so later 1004 responses
				// do not overwrite them once they hold entries.
				if (global.gGlobal.roomOnline.size() <= 0) {
					global.gGlobal.roomOnline = res.getMap("room");
					global.gGlobal.roomOnline_laizi = res.getMap("room2");
				}
				break;

			case 1010:// 信息
				global.gGlobal.messageList = res;
				// {"status":1}
				if (global.gGlobal.hasNewMessage == false) {
					int status = Integer
							.parseInt(String.valueOf(res.get_data("status")));
					global.gGlobal.hasNewMessage = status == 1;
					if (global.gGlobal.hasNewMessage == false) {
						global.gGlobal.hasNewMessage = minddz.prefs.getBoolean(
								"hasNewMessage", false);
					}
				}
				break;
			case 1022:// 获取跑马灯信息

				global.gGlobal.marqueeList = res;
				break;
			case 1018:// 获取最新的金币、钞票、超斗
				global.userdata.money = res.getInt("money");
				global.userdata.cooldou = res.getInt("cooldou");
				global.userdata.coin = res.getInt("coin");
				break;
			case 1026:// 游戏载入初期获取相关信息
				rechargeLayer.earlyLoadingOver(res);
				break;
			case 1020:// 心跳
				// The server time, VIP level and expiry, and money are all updated, and the
				// response is kept in beatResponse, before isPaymentSucceed runs.
				global.gGlobal.now = res.getInt("now");
				global.userdata.vip = res.getInt("vlevel");
				global.userdata.vtime = res.getInt("vtime");
				global.userdata.money = res.getInt("money");
				global.gGlobal.beatResponse = res;
				global.gGlobal.isPaymentSucceed();
				break;
			case 1016:// 房间赔率
				// Server lists load once, guarded only by money being empty. Each entry appends
				// one element to six parallel lists per mode, so index i in diGife, port, Host,
				// money, roomName and roomId describes the same room.
				if (global.gGlobal.money.size() <= 0) {
					List<Map<String, Object>> tempList = res.getArray("servers");// 欢乐斗地主场次信息
					for (int i = 0; i < tempList.size(); i++) {
						Map<String, Object> tempObject = tempList.get(i);
						int dizhu = Integer.parseInt(String.valueOf(tempObject
								.get("bottom")));
						global.gGlobal.diGife.add(dizhu);
						int port = Integer.parseInt(String.valueOf(tempObject
								.get("port")));
						global.gGlobal.port.add(port);
						String ip = String.valueOf(tempObject.get("ip"));
						global.gGlobal.Host.add(ip);
						// money must be a String array with at least two entries. The first two
						// are parsed into an Integer[2], for example {"100","5000"} becomes {100,
						// 5000}.
						String[] tempMoney = (String[]) tempObject.get("money");
						Integer[] money = {
								Integer.parseInt(tempMoney[0]),
								Integer.parseInt(tempMoney[1]) };
						global.gGlobal.money.add(money);
						String name = String.valueOf(tempObject.get("title"));
						global.gGlobal.roomName.add(name);
						int id = Integer.parseInt(String.valueOf(tempObject
								.get("roomid")));
						global.gGlobal.roomId.add(id);
					}
					// The second list uses the same field layout and fills the matching _laizi
					// lists in the same parallel order.
					tempList = res.getArray("laizi_servers");// 癞子斗地主场次信息
					for (int i = 0; i < tempList.size(); i++) {
						Map<String, Object> tempObject = tempList.get(i);
						global.gGlobal.diGife_laizi
								.add(Integer.parseInt(String.valueOf(tempObject
										.get("bottom"))));
						global.gGlobal.port_laizi
								.add(Integer.parseInt(String.valueOf(tempObject
										.get("port"))));
						global.gGlobal.Host_laizi.add(String.valueOf(tempObject
								.get("ip")));
						String[] tempMoney = (String[]) tempObject.get("money");
						Integer[] money = {
								Integer.parseInt(tempMoney[0]),
								Integer.parseInt(tempMoney[1]) };
						global.gGlobal.money_laizi.add(money);
						String name = String.valueOf(tempObject.get("title"));
						global.gGlobal.roomName_laizi.add(name);
						int id = Integer.parseInt(String.valueOf(tempObject
								.get("roomid")));
						global.gGlobal.roomId_laizi.add(id);
					}
				}
				break;
			case 1029:
				// When status is 1, title, content and flag are appended to three parallel lists.
				// The lists are not cleared first, so each 1029 response adds its entries again.
				global.gGlobal.m_isPublicMessageAvailable = res.getInt("status");
				if (global.gGlobal.m_isPublicMessageAvailable == 1) {
					List<Map<String, Object>> list = res.getArray("list");
					for (int i = 0; i < list.size(); i++) {
						Map<String, Object> tempObject = list.get(i);
						global.gGlobal.m_publicMessage_title.add(String
								.valueOf(tempObject.get("title")));
						global.gGlobal.m_publicMessage_content.add(String
								.valueOf(tempObject.get("content")));
						global.gGlobal.m_publicMessage_flag.add(Integer
								.parseInt(String.valueOf(tempObject
										.get("flag"))));
					}
				}
				// canPush is set whatever the status is, and is true only when mini_status is
				// positive.
				global.gGlobal.canPush = (res.getInt("mini_status") > 0);
				break;
			case 1037:
				// The VIP table is built once, while vipList is null. reward1, reward2, level,
				// recharge and days go into the constructor in that order, and the list is then
				// sorted by VIP level.
				if (global.gGlobal.vipList == null) {
					List<Map<String, Object>> list = res.getArray("list");
					global.gGlobal.vipList = new ArrayList<VipRewardData>();
					for (int i = 0; i < list.size(); i++) {
						Map<String, Object> tempObject = list.get(i);
						int money = Integer.parseInt(String.valueOf(tempObject
								.get("reward1")));
						int propDays = Integer.parseInt(String
								.valueOf(tempObject.get("reward2")));
						int vip = Integer.parseInt(String.valueOf(tempObject
								.get("level")));
						int days = Integer.parseInt(String.valueOf(tempObject
								.get("days")));
						int rmb = Integer
								.parseInt(String.valueOf(tempObject
										.get("recharge")));

						VipRewardData vipData = new VipRewardData(money,
								propDays, vip, rmb, days);
						global.gGlobal.vipList.add(vipData);
					}
					VipRewardData.sortByVIPLevel(global.gGlobal.vipList);
				}
				break;
			case 1052: {
				// s_time and e_time are in seconds; multiplying by 1000L gives the milliseconds
				// Date expects. Example: 86400 becomes 86400000 ms, shown as 1970-01-02 in UTC;
				// the formatter uses the default time zone. status is stored before the dates are
				// parsed, so a parse failure can leave old dates beside a new status.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				try {
					global.gGlobal.isStartedCompetition=res.getInt("status");
					String s_time = dateFormat.format(new Date(Long
							.parseLong(String.valueOf(res.getString("s_time"))) * 1000L));
					global.gGlobal.competition_startTime=s_time;
					String e_time = dateFormat.format(new Date(Long
							.parseLong(String.valueOf(res.getString("e_time"))) * 1000L));
					global.gGlobal.competition_endTime=e_time;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case 1054: {
				// Records load once, while recordDatas is null. The list is created before
				// parsing, so a parse error leaves it non-null with the entries read so far, and
				// later 1054 responses do not rebuild it.
				if (global.gGlobal.recordDatas == null) {
					global.gGlobal.recordDatas = new ArrayList<RecordData>();
					try {
						List<Map<String, Object>> recordList = res
								.getArray("record_list");
						for (int i = 0; i < recordList.size(); i++) {
							Map<String, Object> tempObject = recordList.get(i);
							String descrip = String.valueOf(tempObject
									.get("desc"));
							int id = Integer.parseInt(String
									.valueOf(tempObject.get("id")));
							int status = Integer.parseInt(String
									.valueOf(tempObject.get("status")));
							int t = Integer.parseInt(String.valueOf(tempObject
									.get("type")));
							int no = Integer.parseInt(String.valueOf(tempObject
									.get("no")));
							// RecordData.getType combines the raw type with no. A status of 1
							// marks the record true, anything else false. Once all entries are
							// added, the list is sorted by id in descending order.
							int type = RecordData.getType(t, no);
							RecordData data = new RecordData(descrip, id,
									status == 1 ? true : false, type);
							global.gGlobal.recordDatas.add(data);
						}
						RecordData.sortByIdDescending(global.gGlobal.recordDatas);
					} catch (Exception e) {
					}

				}
			}
				break;
			default: {
			}
				break;
			}
		}
	}

	public void setBeat(float dt) {
		// Requests are queued only after login because they carry uid and skey. If queuing throws,
		// the error is ignored and the next call tries again.
		if (global.gGlobal.hasLogin) {
			try {
				HttpAgent.sharedHttpAgent().put_request(
						new Request(1020, 1020,
								global.userdata.uid, global.userdata.skey));
				HttpAgent.sharedHttpAgent().put_request(
						new Request(1018, 1018,
								global.userdata.uid, global.userdata.skey));
			} catch (Exception e) {
			}
		}
	}
}
