/*
 * Forwards app lifecycle, account and payment events to the DataEye analytics agent through one
 * shared instance, whose boolean flags record which setup steps have succeeded. initConfig keeps
 * the app and channel ids in private SharedPreferences, so a later call with empty ids can reuse
 * the last pair that worked. Every method catches and prints any exception, so an analytics
 * failure never reaches the caller.
 */
package cn.solvario.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.solvario.sdk.util.Logger;
import cn.solvario.sdk.util.StringUtil;

import com.dataeye.AccountType;
import com.dataeye.DCAccount;
import com.dataeye.DCAgent;
import com.dataeye.DCVirtualCurrency;
import com.dataeye.Gender;

/**
 * Singleton whose flags gate each call on the one before: initConfig, then onResume, then login,
 * then setUserInfo and setLevel. Until the earlier step succeeds, a later call does nothing.
 */
public class CmgeDataEye {
	/**
	 * These flags only ever become true in this class and nothing here resets them, so a later
	 * onPause does not block login or the calls after it.
	 */
	private boolean isConfig = false, isSetUserInfo = false, isLogin = false,
			isOnResume = false;

	private CmgeDataEye() {
	}

	private static final CmgeDataEye instance = new CmgeDataEye();

	public static CmgeDataEye getInstance() {
		return instance;
	}

	void initConfig(Context context, String appId, String channelId) {
		try {
			SharedPreferences sp = context.getSharedPreferences(
					"cmge_data_eye", Context.MODE_PRIVATE);

			// If either id is missing, both are replaced from storage, even a non-empty one: appId
			// "a" with an empty channelId takes both stored values.
			if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(channelId)) {
				appId = sp.getString("cmge_appId", null);
				channelId = sp.getString("cmge_channelId", null);

				Logger.d("cmge_appId-->" + appId);
				Logger.d("cmge_channelId-->" + channelId);
			}

			// On a first run the stored values are null, so nothing is initialised and isConfig
			// stays false.
			if (!StringUtil.isEmpty(appId) && !StringUtil.isEmpty(channelId)) {
				DCAgent.initConfig(context, appId, channelId);

				SharedPreferences.Editor editor = sp.edit();
				editor.putString("cmge_appId", appId);
				editor.putString("cmge_channelId", channelId);
				// The ids are saved only after DCAgent.initConfig returns without throwing, so
				// storage holds only a pair the agent accepted.
				editor.commit();

				isConfig = true;
				Logger.d("initConfig--->");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void login() {
		try {
			if (isOnResume) {
				// With no user, login does nothing and leaves isLogin false, so it can be called
				// again later.
				if (CmgeAppService.user != null) {
					Logger.d("login--->");
					DCAccount.login(CmgeAppService.user.accountId);
					DCAccount.setAccountType(AccountType.Registered);

					isLogin = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onChargeOnlySuccess(String orderId, double currencyAmount,
			double virtualCurrencyAmount, String paymentType) {
		try {
			if (isLogin) {
				// The currency is fixed to "CNY", and the charge is dropped if login has not
				// succeeded.
				DCVirtualCurrency.onChargeOnlySuccess(orderId, currencyAmount,
						"CNY", virtualCurrencyAmount, paymentType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPause(Activity activity) {
		try {
			if (isOnResume) {
				DCAgent.onPause(activity);
				Logger.d("onPause--->");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onResume(Activity activity) {
		try {
			if (isConfig) {
				DCAgent.onResume(activity);
				isOnResume = true;
				Logger.d("onResume--->");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLevel(int level) {
		try {
			Logger.d("setLevel--->");
			if (isLogin)
				DCAccount.setLevel(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setUserInfo(String gameServer, String accountName, int sex,
			int age) {
		try {
			if (isLogin) {
				Logger.d("userInfo--->");

				if (!StringUtil.isEmpty(gameServer))
					DCAccount.setGameServer(gameServer);
				if (!StringUtil.isEmpty(accountName))
					DCAccount.setAccountName(accountName);

				// Ages outside 0 to 120 inclusive are sent as 0, so 130 becomes 0.
				if (age >= 0 && age <= 120)
					DCAccount.setAge(age);
				else
					DCAccount.setAge(0);

				// Only 0 maps to male, and any other value, negative ones included, maps to
				// female.
				if (sex == 0)// 男
					DCAccount.setGender(Gender.MALE);
				else
					DCAccount.setGender(Gender.FEMALE);

				isSetUserInfo = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
