/*
 * Checks a server for a newer app version and drives the update dialogs. init stores the handler
 * and context. showUpdateWindow fetches JSON on a background thread, fills the static version
 * fields and posts GET_VERSION_OK, or REQ_QUIT on any failure. checkUpdate compares newVerCode
 * with the installed code and either shows the update dialog or posts REQ_QUIT. Accepting opens
 * the download link in another app and finishes the activity; when force is set, declining quits
 * the activity instead of posting REQ_QUIT.
 */
package com.lanbefen.minddz.cmge.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHelper {
	public final static int GET_VERSION_OK = 11;
	public final static int REQ_QUIT = 0x4016;
	private static final String TAG = "UpdateHelper";

	/**
	 * Set to 1 when the user cancels the progress dialog.
	 */
	public static int flag = 0; // 中断下载使用
	/**
	 * Filled by showUpdateWindow from the server reply. A force other than 0 makes the update
	 * mandatory in doNewVersionUpdate, and size is shown as megabytes in the progress text.
	 */
	public static int newVerCode = 0, size = 0, force = 0;
	public static String newVerName = "", url = null;

	static Context mContext = null; // 整个程序的上下文
	private static Handler mHandler = null;
	static ProgressDialog pBar; // 下载更新提示框

	public static void init(Handler handler, Context context) {
		mHandler = handler;
		mContext = context;
	}

	/**
	 * Same comparison as checkUpdate, with no dialog. newVerCode is 0 before a reply and -1 after
	 * a bad one, so both give false against an installed code of 0 or more.
	 */
	public static boolean needToUpdate() {
		int verCode = MiscHelper.getVerCode();
		global.gGlobal.hasCheck = true;
		if (newVerCode > verCode)
			return true;
		else
			return false;
	}

	/**
	 * Copies the array into strings and picks one at a random index; an entry that fails to read
	 * stays null and can be the one returned.
	 */
	public static String getRandomString(JSONArray arr) {
		String[] stringArray = new String[arr.length()];
		for (int i = 0; i < arr.length(); i++) {
			try {
				stringArray[i] = arr.getString(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		int size = stringArray.length;

		Random random = new Random();
		int index = Math.abs(random.nextInt()) % size;
		return stringArray[index];
	}

	// 请求服务器数据
	public static void showUpdateWindow() {
		(new Thread(new Runnable() {
			@Override
			public void run() {
				String verjson;
				// The outer catch covers the network fetch and the inner one covers parsing. Both
				// post REQ_QUIT, so the handler always hears back. The inner one also resets the
				// version fields so that needToUpdate reports false.
				try {
					String url = "http://update.example/api.php?action=Update&channel=mini_th&ver=1.3.6";

					System.out.println("url:" + url);
					verjson = NetworkTool.getContent(url);
					Log.d(TAG, verjson);
					JSONObject obj;

					try {
						obj = new JSONObject(verjson);
						// Numbers arrive as JSON strings and are parsed with parseInt; a missing
						// key or a non-number throws and takes the REQ_QUIT path.
						newVerCode = Integer.parseInt(obj.getString("verCode"));
						newVerName = obj.getString("verName");
						UpdateHelper.url = getRandomString(obj.getJSONArray("urls"));
						size = Integer.parseInt(obj.getString("size"));
						force = Integer.parseInt(obj.getString("force"));

						// Posted only after all five fields are set, so the handler can read them.
						Message msg = mHandler.obtainMessage();
						msg.what = GET_VERSION_OK;
						msg.sendToTarget();
					} catch (Exception e) {
						newVerCode = -1;
						newVerName = "";
						size = 0;
						force = 0;
						Message msg = mHandler.obtainMessage();
						msg.what = REQ_QUIT;
						msg.sendToTarget();
					}
				} catch (Exception e) {
					try {
						Message msg = mHandler.obtainMessage();
						msg.what = REQ_QUIT;
						msg.sendToTarget();
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			}
		})).start();
	}

	/**
	 * Must run on the UI thread, because doNewVersionUpdate builds and shows dialogs with
	 * mContext.
	 */
	public static void checkUpdate() {
		int verCode = MiscHelper.getVerCode();
		global.gGlobal.hasCheck = true;
		if (newVerCode > verCode)
			doNewVersionUpdate(); // 更新新版本
		else {
			Message msg = mHandler.obtainMessage();
			msg.what = REQ_QUIT;
			msg.sendToTarget();
		}
	}

	private static void doNewVersionUpdate() {
		MiscHelper.getVerCode();
		MiscHelper.getVerName();
		StringBuffer sb = new StringBuffer();
		// A force of 0 lets the user postpone; any other value leaves only updating or quitting.
		if (force == 0) {
			sb.append("有新版本V");
			sb.append(newVerName);
			sb.append(", 是否立即更新?");
			Dialog dialog = new AlertDialog.Builder(mContext)
					.setTitle("快乐斗地主版本更新")
					.setMessage(sb.toString())
					// 设置内容
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							pBar = new ProgressDialog(mContext);
							pBar.setCancelable(false);
							pBar.setTitle("快乐斗地主更新");
							String str = "安装包共有 " + UpdateHelper.size + " M，正在下载，请稍等...";
							pBar.setMessage(str);
							pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							pBar.setButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											Toast.makeText(mContext, "您取消了更新！",
													Toast.LENGTH_LONG).show();
											pBar.dismiss();
											flag = 1;
										}
									});
							// downFile opens the link through ACTION_VIEW and finishes the
							// activity, so the download continues outside the app.
							downFile(UpdateHelper.url);
						}
					})
					.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
							// REQ_QUIT is also what checkUpdate posts when no update is needed, so
							// the handler treats postponing like being up to date.
							Message msg = mHandler.obtainMessage();
							msg.what = REQ_QUIT;
							msg.sendToTarget();
							Toast.makeText(mContext, "以后记得更新哦",
									Toast.LENGTH_LONG).show();
						}
					}).create();// 创建
			dialog.setCancelable(false);
			// Setting cancelable to false plus this key listener keeps Back and Search from
			// closing the dialog, so one of the two buttons must be chosen.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// 截取搜索键和返回键，不要触发它们的事件
					return (keyCode == KeyEvent.KEYCODE_SEARCH || (keyCode == KeyEvent.KEYCODE_BACK));
				}
			});
			// 显示
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
		} else {
			sb.append("您的版本太旧了，需要更新才能继续游戏哦!");
			Dialog dialog = new AlertDialog.Builder(mContext)
					.setTitle("快乐斗地主版本更新")
					.setMessage(sb.toString())
					// 设置内容
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							pBar = new ProgressDialog(mContext);
							pBar.setCancelable(false);
							pBar.setTitle("快乐斗地主更新");
							String str = "安装包共 " + UpdateHelper.size + " M，正在下载，请稍等...";
							pBar.setMessage(str);
							pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							downFile(UpdateHelper.url);
						}
					})
					.setNegativeButton("退出", new DialogInterface.OnClickListener() {
						// Finishing needs mContext to be an Activity, so init must have been given
						// one.
						public void onClick(DialogInterface dialog,
								int whichButton) {
							((Activity) mContext).finish();
						}
					}).create();// 创建
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// 截取搜索键和返回键，不要触发它们的事件
					return (keyCode == KeyEvent.KEYCODE_SEARCH || (keyCode == KeyEvent.KEYCODE_BACK));
				}
			});
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
		}
	}

	/**
	 * Hands the URL to whatever app handles ACTION_VIEW; NEW_TASK lets it start from a
	 * non-activity context, but the cast after it still needs an Activity.
	 */
	static void downFile(final String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		((Activity) mContext).finish();
	}

	/**
	 * These are instance methods, though they use only the static mContext.
	 */
	public void checkNetwork() {
		if (!isNetworkAvailable()) {
			setNetworkMethod();
		}
	}

	/**
	 * Only the active network counts, and any exception during the lookup also reports false.
	 */
	public boolean isNetworkAvailable() {
		boolean flag = false;
		try {
			// 获取手机所有连接管理(包括wi-fi，net等连接的管理)
			ConnectivityManager cm = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取网络连接管理的对象
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	public void setNetworkMethod() {
		new AlertDialog.Builder(mContext)
				.setTitle("网络设置提示")
				.setMessage("网络连接不可用,是否进行设置?")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = null;
						// 判断手机系统的版本！如果API大于10就是3.0+
						if (Build.VERSION.SDK_INT > 10) {
							intent = new Intent(
									Settings.ACTION_WIRELESS_SETTINGS);
						} else {
							intent = new Intent();
							ComponentName component = new ComponentName(
									"com.android.settings",
									"com.android.settings.WirelessSettings");
							intent.setComponent(component);
							intent.setAction("android.intent.action.VIEW");
						}
						mContext.startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
