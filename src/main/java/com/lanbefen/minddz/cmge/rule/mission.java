/*
 * Holds one mission's reward, target count, progress and claim status. It also derives display
 * text for the room and the completion kind. A shared static comparator orders missions by id for
 * sortById. The constructor creates that comparator the first time any mission is built.
 */
package com.lanbefen.minddz.cmge.rule;

import com.lanbefen.minddz.cmge.util.gameGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class mission {
	int id; //id号
	int money; //成功后奖励
	String room=""; //该任务针对的房间
	int total; //需要完成数目
	int completedCount; //当前已完成数目
	String completeType=""; //完成类型，胜利OR完成
	int status;//任务状态,0-未完成，1-已完成
	int type; //任务类型，1-完成，2-胜利
	int roomId;
	private static Comparator<mission> comparator = null;
	public mission(int id,int money,int total,int completedCount,int status,int roomId,int type){
		this.id = id;
		this.money = money;
		setRoomId(roomId);
		setType(type);
		this.total = total;
		this.completedCount = completedCount;
		this.status = status;
		if(comparator == null){
			comparator = new Comparator<mission>(){
				public int compare(mission o1, mission o2) {
					return o1.id - o2.id;
				}	
			};
		}
	}
	
	public void setRoomId(int roomId){
		this.roomId = roomId;
		room = gameGlobal.getRoomNameById(roomId);
	}
	
	/**
	 * Claimable only when progress has reached the target and the reward is unclaimed. For
	 * example, total 5 with completedCount 5 gives true at status 0 and false at status 1.
	 */
	public boolean isGetable(){
		if(completedCount >= total && status == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Type values other than 1 or 2 leave completeType unchanged, which is "" on a new mission.
	 */
	public void setType(int type){
		this.type = type;
		switch(type){
		case 1: completeType = "完成";break;
		case 2: completeType = "胜利";break;
		}
	}
	
	public static  void sortById(ArrayList<mission> list){
		Collections.sort(list,comparator);
	}
	
	public String toString(){
		return new StringBuilder(String.valueOf(id)).append("  ").append(money).append("  ")
				.append(total).append("  ").append(completedCount).append("  ")
				.append(status).append("\t").append(type).toString();
	}
}
