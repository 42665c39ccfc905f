/*
 * Builds the client's outgoing game requests as JSON objects and writes them as strings through
 * the shared global.tcp connection. Each request carries a cmd code from proto, and most also
 * carry the user's uid and the current action. A failing put is caught and printed, and since
 * every put comes before sendData, nothing is sent in that case. toSend is the one method that
 * also changes local state: it reads the selection from the main layer and, when quiteSend is set,
 * updates the shown play and the UI right away.
 */
package com.lanbefen.minddz.cmge.game;

import com.peldevik.ddz.Card;
import com.lanbefen.minddz.cmge.Helper;
import com.lanbefen.minddz.cmge.cardObject;
import com.lanbefen.minddz.cmge.util.global;
import com.lanbefen.minddz.cmge.util.proto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gameSendObject {

	public void noCall()
	{
		JSONObject param = new JSONObject();
		try {
			param.put("cmd", proto.CLIENT_PREPLAY_ONE_REQ);
			param.put("uid", global.userdata.uid);
			// The action here is the fixed 5, not curAction as in the play requests.
			param.put("action", 5); 			
			global.tcp.sendData(param.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	public void toSend()
	{
		JSONObject param = new JSONObject();
		try {
			param.put("cmd", proto.CLIENT_PLAY_CARD_REQ);
			param.put("uid", global.userdata.uid);
			param.put("action", global.gGlobal.curAction);
			
			JSONArray parArray = new JSONArray();
			// The same selection list feeds both the cards field and the card-type analysis, so
			// both describe the same cards.
			ArrayList<Integer> selectTag = global.mainLayer.getSelectPoker();
			for(int i=0;i<selectTag.size();i++){
				parArray.put(selectTag.get(i));
			}
			param.put("cards", parArray);

			// card_type and the laizis list come from the same analysis result; only the first
			// nLen entries of chCard are sent.
			cardObject co = Helper.getcard_Type(selectTag);
			
			param.put("card_type", co.nType);
			
			JSONArray laiziArray = new JSONArray();
			for(int i=0;i<co.nLen;i++){
				int v = co.chCard[i];
				laiziArray.put(v);
			}
			param.put("laizis", laiziArray);
			
			global.tcp.sendData(param.toString());

			// Hint state is cleared after every play, whether or not quiteSend is set, so the next
			// hint search starts fresh.
			global.mainLayer.findTag = 0;
			global.gGlobal.findPoker.getResults().clear();
			if(global.gGlobal.quiteSend){
				// _myOut and pushACard are replaced with the selected values, not appended to;
				// pushACard holds them as Card objects sorted in descending order before doPoker
				// draws the play with the computed type.
				if(!global.gGlobal._myOut.isEmpty()){
					global.gGlobal._myOut.clear();
				}
				global.gGlobal.pushACard.clear();
				for(int i=0;i<selectTag.size();i++){
					global.gGlobal._myOut.add(selectTag.get(i));
					Card card = new Card(selectTag.get(i));
					global.gGlobal.pushACard.add(card);
				}
				
				if(!global.gGlobal.pushACard.isEmpty())
					Card.sort_by_descending(global.gGlobal.pushACard);
				global.mainLayer.doPoker(1, co.nType);
				// The timer child with tag 1 is removed only if it is present. The buttons are
				// then reset to type 0, and the PokerB cards and tip child 2 are cleared.
				if( global.mainLayer.getLayerByTag(gamemainLayer.Layer_Time).getChild(1) != null)
				{
					global.mainLayer.getLayerByTag(gamemainLayer.Layer_Time).removeChild(1, true);
				}
				((gameBtnLayer)global.mainLayer.getLayerByTag(gamemainLayer.Layer_Button)).showBtnWithType(0);
				if(global.mainLayer.getChild(gamemainLayer.Layer_PokerB) != null)
				{
					global.mainLayer.getChild(gamemainLayer.Layer_PokerB).removeAllChildren(true);
				}
				if( global.mainLayer.getLayerByTag(gamemainLayer.Layer_Tip).getChild(2) != null)
				{
					global.mainLayer.getChild(gamemainLayer.Layer_Tip).getChild(2).removeAllChildren(true);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	public void noSend()
	{
		JSONObject param = new JSONObject();
		try {
			param.put("cmd", proto.CLIENT_PLAY_CARD_REQ);
			param.put("uid", global.userdata.uid);
			param.put("action", global.gGlobal.curAction); 	
			
			JSONArray parArray = new JSONArray();
			// A pass is sent as a single 0 in cards with card_type 0, using the same command as a
			// real play.
			parArray.put(0);

			param.put("cards", parArray);
			param.put("card_type", 0);
			
			global.tcp.sendData(param.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	public void gameReady()
	{
		JSONObject param = new JSONObject();
		try {
			param.put("cmd", proto.CLIENT_GAME_READY_REQ);
			param.put("uid", global.userdata.uid);
			// Only the ready request includes the session key.
			param.put("skey", global.userdata.skey); 			
			global.tcp.sendData(param.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	public void logout(){
		JSONObject param = new JSONObject();
		try {
			param.put("cmd", proto.CLIENT_LOGOUT_REQ);
			// The logout request is written before disconnecting; reversing these two calls would
			// drop the request.
			global.tcp.sendData(param.toString());
			global.tcp.disconnect();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	public void talkSend(String buf,int tag){
		
		JSONObject param = new JSONObject();
		try {
			param.put("cmd", proto.CLIENT_CHAT_REQ);
			param.put("uid", global.userdata.uid);
			param.put("action", global.gGlobal.curAction);
			param.put("str", buf);
			param.put("tag", tag);
			global.tcp.sendData(param.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	public void faceSend(int n){
		JSONObject param = new JSONObject();
		try {
			param.put("cmd", proto.CLIENT_FACE_REQ);
			param.put("uid", global.userdata.uid);
			param.put("action", global.gGlobal.curAction);
			param.put("faceid", n);
			global.tcp.sendData(param.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	public void robotSend ()
	{
		JSONObject param = new JSONObject();
		try {
			param.put("cmd", proto.CLIENT_ROBOT_REQ);
			// Sends the opposite of this seat's current robot flag: a flag of 1 sends 0, and any
			// other value sends 1.
			param.put("robot", global.gGlobal.players[global.gGlobal.seatid].robot == 1 ? 0 : 1);
			global.tcp.sendData(param.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
}
