/*
 * Entry point of the SDK. The first getInstance call builds the single manager, which starts
 * CmgeAppService, posts InitTask to a background HandlerThread and starts a BackgroundThread.
 * Later login, payment, float-view and validation calls check network connectivity and
 * CmgeAppService's user and loggedIn state before they start activities or worker threads. recycle
 * stops the service, releases the float view and runs RecycleTask off the calling thread.
 */
package cn.solvario.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import cn.solvario.sdk.dispatch.EventDispatcher;
import cn.solvario.sdk.request.UserValidateRequest;
import cn.solvario.sdk.util.Logger;
import cn.solvario.sdk.util.NetworkUtil;
import cn.solvario.sdk.util.TextUtil;
import cn.solvario.sdk.util.ToastUtil;

/**
 * 对外SDK的所有入口。
 */
public class SolvarioSDKManager {

	public static final int WHAT_LOGIN_CALLBACK_DEFAULT = 20;
	public static final int WHAT_PAYMENT_CALLBACK_DEFAULT = 30;

	static SolvarioSDKManager instance;
	/**
	 * Every getInstance call overwrites this with the latest Activity. The constructor replaces it
	 * with the application context only on the first call, so later calls leave the most recent
	 * activity here.
	 */
	public static Context mContext;
	public boolean hasDownd;

	private SolvarioSDKManager(Context context) {
		// The application context lets the service and background work outlive the activity that
		// created the manager.
		mContext = context.getApplicationContext();
		// 启动后台服务
		Intent mIntent = new Intent(mContext, CmgeAppService.class);
		mContext.startService(mIntent);

		// 启动初始化后台任务
		final HandlerThread handlerThread = new HandlerThread("cmgesdk",
				android.os.Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		Handler mHandler = new Handler(handlerThread.getLooper());
		mHandler.post(new InitTask(this));

		new BackgroundThread(this).start();
	}

	public static SolvarioSDKManager getInstance(Activity activity) {
		mContext = activity;
		// Only the first caller's activity is used to build the manager. Later activities only
		// change mContext.
		if (instance == null) {
			instance = new SolvarioSDKManager(activity);
		}
		return instance;
	}

	final void init() {
		// Each call runs ConfigTask on a new plain thread.
		new Thread(new ConfigTask(this)).start();

	}

	final void sendUserAction() {
		EventDispatcher dispatcher = EventDispatcher.getInstance();
		// Unlike init, this hands the task to EventDispatcher instead of starting its own thread.
		dispatcher.dispatch(new UserActionTask(this));
	}

	/**
	 * 请求用户认证信息
	 * 
	 * @param count
	 * */
	public void getValidatedUser(int count) {
		// This does nothing when offline or logged out. count is passed to the request unchanged.
		if (NetworkUtil.isConnected(mContext)) {
			if (CmgeAppService.user != null && CmgeAppService.loggedIn) {
				UserValidateRequest mReq = new UserValidateRequest();
				mReq.count = count;
				new Thread(new ValidateUserTask(this, mReq)).start();
			}
		}
	}

	/**
	 * 回收管家对象，收图标。
	 */
	public void recycle() {
		// 停止后台service
		Intent mIntent = new Intent(mContext, CmgeAppService.class);
		mContext.stopService(mIntent);

		// The float view is released before RecycleTask starts.
		FloatViewManager floatViewManager = FloatViewManager.getInstance(mContext);
		floatViewManager.release();

		new Thread(new RecycleTask(this)).start();

	}

	/**
	 * 移除悬浮图标。
	 */
	public void removeFloatView() {
		Logger.d("removeFloatView");
		FloatViewManager floatViewManager = FloatViewManager.getInstance(mContext);
		floatViewManager.setVisibility(View.GONE);
	}

	/**
	 * 显示悬浮图标。
	 * 
	 * @param activity
	 * @param x
	 * @param y
	 */
	public void showFloatView(Activity activity, int x, int y) {
		Logger.d("showFloatView");
		if (null != CmgeAppService.user && CmgeAppService.loggedIn) {
			// This uses the activity passed in, not mContext, to build and show the float view.
			FloatViewManager floatViewManager = FloatViewManager.getInstance(activity);
			floatViewManager.show(activity, x, y);
		}
	}

	/**
	 * 
	 * @param cancelable
	 *            登录界面是否可以被系统的返回键取消。
	 * @param handler
	 * @param what
	 */
	public void showLoginView(boolean cancelable, Handler handler, int what) {
		// The service state is initialised with mContext before the login activity starts.
		CmgeAppService.init(mContext);
		LoginActivity.start(mContext, cancelable, handler, what);
	}

	/**
	 * 展示充值界面
	 * 
	 * @param consumeCode
	 *            计费点代码
	 * @param productName
	 *            商品名称
	 * @param productCount
	 *            商品数量
	 * @param tradeSeq
	 * @param extInfo
	 *            扩展信息。{最多255个字，超出则不展示充值界面}
	 * @param price
	 *            价格，超过9999时按50处理。
	 * @param gameCurrencyRatio
	 *            游戏货币比率
	 * @param handler
	 *            回调Handler
	 * @param what
	 */
	public void showPaymentView(int consumeCode, String productName,
			int productCount, String tradeSeq, String extInfo, int price,
			int gameCurrencyRatio, Handler handler, int what) {
		if (!NetworkUtil.isConnected(mContext)) {
			ToastUtil.showToast(mContext, "网络连接失败，请检查网络设置");
			return;
		} else {
			if (CmgeAppService.user != null && CmgeAppService.loggedIn) {
				// A null or empty extInfo is allowed. A longer one, such as 256 characters,
				// returns with no toast and no screen.
				if (!TextUtil.isEmpty(extInfo) && extInfo.length() > 255) {
					return;
				}
				// A price of 10000 becomes 50, while 9999 is kept.
				if (price > 9999) {
					price = 50;
				}
				ChargeActivity.start(mContext, consumeCode, productName,
						productCount, tradeSeq, extInfo, price,
						gameCurrencyRatio, handler, what);
			} else {
				// A logged-out user gets a toast instead of the payment screen.
				ToastUtil.showToast(mContext, "请先登录游戏！！！");
			}
		}
	}
}
