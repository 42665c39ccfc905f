package com.lanbefen.minddz.cmge.http;

import com.lanbefen.minddz.cmge.util.global;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * Sends requests one by one on its own thread, as GETs of gGlobal.requestUrl plus
 * cmd=..&uid=..&skey=..& and the params, and queues the replies in the same order. Callbacks are
 * never called here; httpAgentThread polls get_response on the game thread.
 */
public class HttpAgent {
	/** Result of a request that got no usable reply. */
	private static final int RESULT_NETWORK = 5;

	private static HttpAgent instance;
	private LinkedBlockingQueue<Request> requests = new LinkedBlockingQueue<Request>();
	private ConcurrentLinkedQueue<Response> responses = new ConcurrentLinkedQueue<Response>();

	public static synchronized HttpAgent sharedHttpAgent() {
		if (instance == null) {
			instance = new HttpAgent();
		}
		return instance;
	}

	private HttpAgent() {
		Thread worker = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						Request req = requests.take();
						responses.add(send(req));
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}, "HttpAgent");
		worker.setDaemon(true);
		worker.start();
	}

	/** Queues the request and returns at once. */
	public void put_request(Request r) {
		requests.add(r);
	}

	/** The next reply in request order, or null when none is ready. */
	public Response get_response() {
		return responses.poll();
	}

	private Response send(Request req) {
		HttpURLConnection conn = null;
		try {
			StringBuilder url = new StringBuilder(global.gGlobal.requestUrl);
			url.append("cmd=").append(req.cmd).append("&uid=").append(req.uid)
					.append("&skey=").append(encode(req.skey)).append('&');
			for (Map.Entry<String, String> e : req.params.entrySet()) {
				url.append(encode(e.getKey())).append('=').append(encode(e.getValue())).append('&');
			}
			conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new Response(req, RESULT_NETWORK, "HTTP " + conn.getResponseCode(), null);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(body.toString("UTF-8"));
			return new Response(req, json.getInt("result"), json.optString("description", ""),
					json.optJSONObject("data"));
		} catch (Exception e) {
			return new Response(req, RESULT_NETWORK, "网络出错了", null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String encode(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
	}
}
