/*
 * Holds the player's profile and fills it either from a server Response or from fixed offline
 * values. UserDataInit reads each field from the response and derives the level from experience
 * through global.gGlobal.getLevelByExp. Sex, avatar and name go through setters that also copy the
 * value into UserInfosLayer's static "next" fields. It then queues a batch of follow-up requests
 * on the shared HttpAgent using uid and skey. UserDataInitLocal sets the same fields to constants
 * and sends nothing. initMessage reads global.userdata, so that must be assigned before it runs.
 */
package com.lanbefen.minddz.cmge.util;

import cn.solvario.sdk.CmgeDataEye;

import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.user.UserInfosLayer;

public class userData {	
	public int uid;

	public int sex;
	public int cooldou;
	public int money;
	public String user;
	public String skey;
	public int history[]; //[0]:win,[1]:all
	public int exp[];//[0]: experience
	public int LV;
	public int	coin ;
	public int ondays;
	public int  rewarded ;
	public int  vip ;
	public int  vtime ;
	public String name;

	public int getAvater() {
		return avater;
	}
	/**
	 * Each of the three setters also writes the matching UserInfosLayer static, so a value set
	 * here is what UserInfosLayer picks up next.
	 */
	public void setAvater(int avater) {
		this.avater = avater;
		
		UserInfosLayer.nextAvater = avater;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
		UserInfosLayer.nextSex = sex;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		UserInfosLayer.nextName = name;
	}
	public int avater;
	
	/**
	 * Both arrays get length 2 so UserDataInit can write indexes 0 and 1 without allocating.
	 */
	public userData(){
		exp  = new int[2];
		history = new int[2];
	}
	
	
	public static userData UserDataWithJsonInfo(Response res) throws Exception{
		userData pRet=new userData();
		
		pRet.UserDataInit(res);
		
		return pRet;
	}
	
	/**
	 * hasLogin is set before any field is read, so it stays true even if a later getInt or parse
	 * throws and the object is left partly filled.
	 */
	public boolean UserDataInit(Response res) throws Exception{
		
		global.gGlobal.hasLogin = true;
		
		uid=res.getInt("uid");

		setSex(res.getInt("sex"));
		money=res.getInt("money");
		cooldou=res.getInt("cooldou");
		user=res.getString("user");
		skey=res.getString("skey");
		MiscHelper.getVerCode();
	
		// The avatar index is set to the sex value just read, not to a separate response field.
		setAvater(sex);
			
		// These reads sit outside the try below, so a "history" array with fewer than two entries,
		// or a non-numeric entry, makes the exception propagate to the caller.
		history[0]= Integer.parseInt(res.getArr("history")[0]);
		history[1] = Integer.parseInt(res.getArr("history")[1]);
	

		exp[0] = res.getInt("expr");
		// getLevelByExp returns a pair: levelExp[0] becomes LV and levelExp[1] is stored in exp[1].
		int levelExp[] = global.gGlobal.getLevelByExp(exp[0]);
		exp[1] = levelExp[1];
		
		LV = levelExp[0];
		
		// The level is reported to the imported SDK singleton only after LV has been derived from
		// exp[0].
		CmgeDataEye.getInstance().setLevel(LV);

		coin=res.getInt("coin");
	
		ondays=res.getInt("ondays");
	
		rewarded=res.getInt("rewarded");

		vip=res.getInt("vlevel");

		vtime=res.getInt("vtime");

		name=res.getString("name");
		
		setName(name);
		
	// Any exception while building or queuing these requests is printed and swallowed, so the
	// method still returns true with every field already set.
	try{
		
		Request request; 
		
		{		
			request = new Request(1010, 1010, uid, skey);
			HttpAgent.sharedHttpAgent().put_request(request);
			
			// These three requests share the second code and differ only in their first code and
			// the "type" parameter, 1 to 3.
			request=new Request(2011, 1011, uid, skey);
			request.put_params("type","1");
			HttpAgent.sharedHttpAgent().put_request(request);
			
			request=new Request(2012, 1011, uid, skey);
			request.put_params("type","2");
			HttpAgent.sharedHttpAgent().put_request(request);
			
			request=new Request(2013, 1011, uid, skey);
			request.put_params("type","3");
			HttpAgent.sharedHttpAgent().put_request(request);		
			
			// Recharge data is fetched through global.rechargeSDKStrategy with the same
			// credentials, between the queued requests.
			global.rechargeSDKStrategy.getRechargeData(uid,skey);
			
			request=new Request(1022, 1022, uid, skey);
			HttpAgent.sharedHttpAgent().put_request(request);
			
			request=new Request(1037, 1037, uid, skey);
			HttpAgent.sharedHttpAgent().put_request(request);
			
			request=new Request(1052, 1052, uid, skey);
			HttpAgent.sharedHttpAgent().put_request(request);	
			
			request=new Request(1054, 1054, uid, skey);
			HttpAgent.sharedHttpAgent().put_request(request);
		}
	}catch(Exception e){
		e.printStackTrace();
	}
		
		return true;
	}
	
	
	
	static public void initMessage(){

	
		// Throws if global.userdata has not been assigned yet.
		Request request = new Request(1010, 1010, global.userdata.uid, global.userdata.skey);
		HttpAgent.sharedHttpAgent().put_request(request);
	}
	
	
	public static userData UserDataWithLocalInfo(){
		userData pRet=new userData();
		
		pRet.UserDataInitLocal();
		
		return pRet;
	}
	
	/**
	 * Unlike UserDataInit, this leaves hasLogin untouched and assigns avatar and name directly, so
	 * UserInfosLayer.nextAvater and nextName are not updated here.
	 */
	public boolean UserDataInitLocal(){
		uid=10000;
		
		setSex(1);
		money=100000;
		cooldou=0;
		user="\u5355\u673a\u73a9\u5bb6";
		skey="";
		
		history = new int[2];
		history[0] = 100;
		history[1] = 100;
		
		exp = new int [2];
		// Fixed experience of 200 runs through the same getLevelByExp path as the server case to
		// get LV and exp[1].
		exp[0] = 200;
		int levelExp[] = global.gGlobal.getLevelByExp(exp[0]);
		exp[1] = levelExp[1];
		
		LV = levelExp[0];
		

		coin=0;
	
		ondays=0;
	
		rewarded=0;

		vip=0;

		vtime=0;

		name="\u5355\u673a\u73a9\u5bb6";

		return true;
	}
}
