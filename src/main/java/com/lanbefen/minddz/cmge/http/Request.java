package com.lanbefen.minddz.cmge.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to the game backend. The tag comes back on the Response; psender and sel name the
 * public method void sel(Response) that receives it, or are null for replies handled by tag.
 */
public class Request {
	int tag;
	int cmd;
	int uid;
	String skey;
	Object psender;
	String sel;
	Map<String, String> params = new LinkedHashMap<String, String>();

	public Request(int tag, int cmd, int uid, String skey) {
		this(tag, cmd, uid, skey, null, null);
	}

	public Request(int tag, int cmd, int uid, String skey, Object psender, String sel) {
		this.tag = tag;
		this.cmd = cmd;
		this.uid = uid;
		this.skey = skey;
		this.psender = psender;
		this.sel = sel;
	}

	public void put_params(String key, String value) {
		params.put(key, value);
	}
}
