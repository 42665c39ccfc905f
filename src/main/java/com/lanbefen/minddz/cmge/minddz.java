/*
 * Runs the card game as one Android activity. onCreate sets the static app and prefs, starts the
 * cocos2d director and the welcome scene through applicationDidFinishLaunching, and then builds
 * the public static handler. MiscHelper and UpdateHelper also receive that handler. Through
 * message codes it opens input and form dialogs, shows toasts and tips, reacts to payment and
 * login callbacks and exits. Helpers such as toastLayerWithStr and showTip only post messages, so
 * the real work runs on the main looper. Lifecycle callbacks pass pause and resume on to the
 * director, the sound manager and the analytics agents, and onDestroy releases the login/payment
 * manager, the director and the TCP client.
 */
package com.lanbefen.minddz.cmge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvario.sdk.CmgeDataEye;
import cn.solvario.sdk.SolvarioSDKManager;
import cn.solvario.sdk.LoginCallbackInfo;
import cn.solvario.sdk.PaymentCallbackInfo;

import com.lanbefen.minddz.cmge.http.HttpAgent;
import com.lanbefen.minddz.cmge.http.Request;
import com.lanbefen.minddz.cmge.http.Response;
import com.lanbefen.minddz.cmge.layer.loading;
import com.lanbefen.minddz.cmge.net.CCTcpClient;
import com.lanbefen.minddz.cmge.rankings.CompetitionRankingLayer;
import com.lanbefen.minddz.cmge.rankings.RecordData;
import com.lanbefen.minddz.cmge.rankings.RecordLayer;
import com.lanbefen.minddz.cmge.room.logLayer;
import com.lanbefen.minddz.cmge.room.menuLayer;
import com.lanbefen.minddz.cmge.shop.awardLayer;
import com.lanbefen.minddz.cmge.shop.shopLayer;
import com.lanbefen.minddz.cmge.user.BaseUserInfosLayer;
import com.lanbefen.minddz.cmge.user.UserInfosLayer;
import com.lanbefen.minddz.cmge.util.MiscHelper;
import com.lanbefen.minddz.cmge.util.TXTParse;
import com.lanbefen.minddz.cmge.util.UpdateHelper;
import com.lanbefen.minddz.cmge.util.global;
import com.lanbefen.minddz.cmge.util.userData;
import com.lanbefen.minddz.cmge.welcome.WelcomeLayer;
import com.lanbefen.thddz.cmge.R;
import com.tendcloud.tenddata.TCAgent;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxEditBoxDialog;

/**
 * onCreate overwrites the static app, so every static helper here acts on whichever instance was
 * created last.
 */
public class minddz extends Activity {
	/** 管理SDK接口的封装类实例对象 */
	public static SolvarioSDKManager mSolvarioSDKManager = null;
	/** 本游戏的Activity实例对象 */
	public static minddz app;
	/** Loading 画面的自定义实例 */
	public static loading LOADING = null;
	/**
	 * Created in onCreate; it is the whole content view and the director is attached to it.
	 */
	private CCGLSurfaceView mGLSurfaceView;
	/**
	 * Stays null until onCreate assigns it, so no helper that posts to it may run earlier.
	 */
	public static Handler handler;
	/** Loading 画面的TAG */
	public static final int TAG_LOADING = 9999999;
	/** 顶层最高的TAG */
	public static final int TAG_TOP = 9999988;
	/**
	 * Replaced by each successful login callback, which builds a new menu scene around it and may
	 * then call autoLogin on it.
	 */
	private menuLayer menuLayer;
	/** 游戏信息存储 */
	public static SharedPreferences prefs;

	// 基本属性
	/** 数据统计类型，为2或3时启用TalkingData */
	public static int digitDataType = 3;
	/** 输入框的对话框是否在显示 */
	public static boolean isEditDialogShowing = false;
	/** 支付来源，1为商店 */
	public static int paymentType = 0;
	// -------------------------------------------------------------
	public static final int activity_feedBack = 3;
	/**
	 * Values for current_activity; key-down events reach the director only while it equals
	 * activity_minddz.
	 */
	public static final int activity_rule = 4;

	public static final int activity_solvarioSDK = 6;
	public static final int activity_pushBox = 2;
	public static final int activity_minddz = 1;

	/**
	 * Tags passed to getChild on the running scene: layer_shop finds the shop, Layer_Machine the
	 * layer resumed after a non-shop payment, Layer_Competition the ranking layer that takes prize
	 * forms.
	 */
	public static final int layer_shop = 1;
	public static final int Layer_GamePlay = 3;
	public static final int Layer_Machine=5;
	public static int current_activity = activity_minddz;
	public static final int Layer_Competition=7;
	/**
	 * Values of msg.what handled by handler; cases 1, 2, 6, 7 and 11 are also handled there as
	 * bare numbers.
	 */
	public static final int message_toast = 4;
	public static final int message_update_awardLayer_show = 10;
	public static final int message_showFeedBackEditBox = 311;
	public static final int message_showCompetitionEditBox = 309;
	public static final int message_showDuiHuanEditBox = 307;
	public static final int message_showTip = 303;
	public static final int message_edit_username = 3;
	public static final int message_login = 5;
	public static final int message_showFloatView = 201;
	public static final int message_payment_callback = 101;
	public static final int message_removeFloatView = 202;
	public static final int message_exit = 302;
	/**
	 * Replaced each time an edit-box message arrives, so only the latest dialog is referenced.
	 */
	public Cocos2dxEditBoxDialog editBoxDialog = null;
	/**
	 * Read by setEditTextDialogResult to route returned text: 1 user name, 2 password, 3 nickname,
	 * 6 chat line, the same numbers as the handler cases that open those dialogs.
	 */
	public static int InputType = 0;
	
	/**
	 * Stored by onKeyUp and replayed to the director by onBackPressed; it is null until the first
	 * key-up.
	 */
	KeyEvent keyUpEvent=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("minddz", "onCreate");
		// app and prefs are set first because the static helpers (toast, getSolvarioSDKManager,
		// showFloatView) read app.
		app = this;
		prefs = getSharedPreferences("gameInfo", Context.MODE_PRIVATE);
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before any content is set, so this must stay ahead
		// of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);

		TCAgent.init(this);
		// Asks the analytics agent to report uncaught exceptions from this point on.
		TCAgent.setReportUncaughtExceptions(true);

		// The handler is assigned only after this call returns, so code run synchronously from
		// here must not post to it.
		this.applicationDidFinishLaunching(this, mGLSurfaceView);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Cases 1, 2, 3 and 6 each open an edit box prefilled with the current value
					// and set isEditDialogShowing; the entered text comes back through
					// setEditTextDialogResult, which clears the flag.
					editBoxDialog = new Cocos2dxEditBoxDialog(minddz.app, "请输入用户名", logLayer.userName, 1, 1, 0, 16);
					editBoxDialog.show();
					isEditDialogShowing = true;
					break;
				case 2:
					editBoxDialog = new Cocos2dxEditBoxDialog(minddz.app, "请输入密码", logLayer.userPass, 1, 1, 0, 14);
					editBoxDialog.show();
					isEditDialogShowing = true;
					break;
				case message_edit_username:
					editBoxDialog = new Cocos2dxEditBoxDialog(minddz.app, "请输入新的昵称",
							BaseUserInfosLayer.myNickNameString, 1, 1, 0, 13);
					editBoxDialog.show();
					isEditDialogShowing = true;
					break;
				case message_toast:
					toast(String.valueOf(msg.obj));
					break;
				case 6:
					editBoxDialog = new Cocos2dxEditBoxDialog(minddz.app, "请输入聊天内容", "", 0, 1, 0, 40);
					editBoxDialog.show();
					isEditDialogShowing = true;
					break;
				case 7:
					// Vibrates for 2000 ms, that is two seconds.
					MiscHelper.Vibrate(2000L);
					break;
				case message_update_awardLayer_show: {

					// A null result means the shop is not in the running scene, and the refresh is
					// then skipped.
					shopLayer shop = (shopLayer) CCDirector.sharedDirector().getRunningScene().getChild(layer_shop);
					if (shop != null) {
						shop.callToUpdate();
					}
				}
					break;
				case message_payment_callback:
					Log.e("商店充值", "商店充值");
					PaymentCallbackInfo info = (PaymentCallbackInfo) msg.obj;
					System.out.println(info.toString());
					// After a payment, key events go to the director again, the HTTP thread gets
					// setBeat(0) and user messages are reloaded, before either the shop or the
					// machine layer is brought back.
					current_activity = activity_minddz;
					global.httpThread.setBeat(0);
					userData.initMessage();					
					// Any exception from the scene lookup or the cast is swallowed, so a payment
					// result never escapes the handler.
					try {			
						if(paymentType == 1){
							shopLayer shop = (shopLayer) CCDirector.sharedDirector().getRunningScene()
									.getChild(layer_shop);
							if (shop != null) {
								shop.callToUpdate();
							}
						}else{
							CCLayer ccLayer = (CCLayer)CCDirector.sharedDirector().getRunningScene().getChild(Layer_Machine);
							if(ccLayer !=null){
								ccLayer.resumeSchedulerAndActions();
							}
						}
					} catch (Exception e) {
					}					
					break;
				case message_showFloatView:
					showFloatView();
					break;
				case message_exit:
					// Finishing the activity leads to onDestroy, which does the cleanup.
					app.finish();
					break;
				case message_removeFloatView:
					getSolvarioSDKManager().removeFloatView();
					break;
				case message_showTip: {
					String message = (String) msg.obj;
					AlertDialog.Builder builder = new AlertDialog.Builder(app);
					builder.setMessage(message);
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
					break;
				// Shop prize form: while the shop is open and clicked_tag is below 3, only the
				// phone field is shown and it ends input with Done; otherwise name, phone and
				// address are all shown.
				case message_showDuiHuanEditBox: {
					CCScene current_CCScene = CCDirector.sharedDirector().getRunningScene();
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.dialog, (ViewGroup) findViewById(R.id.ll_dialog));

					final EditText nameEdit = (EditText) layout.findViewById(R.id.edit_name1);
					final EditText phoneEdit = (EditText) layout.findViewById(R.id.edit_phone1);
					final EditText addressEdit = (EditText) layout.findViewById(R.id.edit_add1);

					if (current_CCScene.getChild(layer_shop) != null
							&& awardLayer.clicked_tag < 3) {
						nameEdit.setVisibility(View.GONE);
						addressEdit.setVisibility(View.GONE);
						phoneEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
					}

					// The positive button gets an empty DialogInterface listener here and is
					// rebound after show, because that listener type always dismisses the dialog,
					// while a View listener lets it stay open when validation fails.
					final AlertDialog d = new AlertDialog.Builder(app).setTitle("请填写收件信息，我们将尽快把礼物送给您")
							.setIcon(android.R.drawable.ic_dialog_info).setView(layout)
							.setPositiveButton("提交", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).setNegativeButton("取消", null).create();
					d.show();
					// getButton only returns the button once the dialog has been shown, which is
					// why show comes first.
					d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (nameEdit != null) {
								System.out.println("1:" + nameEdit.getText().toString());
							}
							if (phoneEdit != null) {
								System.out.println("2:" + phoneEdit.getText().toString());
							}
							if (addressEdit != null) {
								System.out.println("3:" + addressEdit.getText().toString());
							}

							shopLayer shop = (shopLayer) CCDirector.sharedDirector().getRunningScene()
									.getChild(layer_shop);
							if (shop != null) {
								// && binds tighter than ||, so the check is (tag below 3 and phone
								// empty) or (tag 3 or above and any field empty). Example:
								// clicked_tag 1 with phone "123" passes even though the hidden
								// name and address are empty.
								if (awardLayer.clicked_tag < 3 && isEditTextEmpty(phoneEdit)
										|| awardLayer.clicked_tag >= 3 && (isEditTextEmpty(nameEdit)
												|| isEditTextEmpty(phoneEdit) || isEditTextEmpty(addressEdit))) {
									toastLayerWithStr("请输入相关信息");
								} else {
									// Award ids are one-based: clicked_tag 0 is sent as award 1.
									int awardId = awardLayer.clicked_tag + 1;
									// Hidden fields are still read and sent with whatever text
									// they hold, normally an empty string.
									String name = nameEdit.getText().toString();
									String phone = phoneEdit.getText().toString();
									String address = addressEdit.getText().toString();
									shop.submitting(name, phone, address, awardId);
									d.dismiss();
								}
							}

						}
					});
				}
					break;
				case message_showCompetitionEditBox: {
					CCScene current_CCScene = CCDirector.sharedDirector().getRunningScene();
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.dialog, (ViewGroup) findViewById(R.id.ll_dialog));

					final EditText nameEdit = (EditText) layout.findViewById(R.id.edit_name1);
					final EditText phoneEdit = (EditText) layout.findViewById(R.id.edit_phone1);
					final EditText addressEdit = (EditText) layout.findViewById(R.id.edit_add1);

					// The dialog appears only when selectedTag indexes an existing record; with 3
					// records, tags 0 to 2 pass and 3 shows nothing.
					if (RecordLayer.selectedTag >= 0
							&& RecordLayer.selectedTag <= global.gGlobal.recordDatas.size() - 1) {
						RecordData rd = global.gGlobal.recordDatas.get(RecordLayer.selectedTag);
						// Records of type 2 need only a phone number, and other types need all
						// three fields, as checked again on submit.
						if (current_CCScene.getChild(Layer_Competition) != null && rd.type == 2) {
							nameEdit.setVisibility(View.GONE);
							addressEdit.setVisibility(View.GONE);
							phoneEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
						}

						final AlertDialog d = new AlertDialog.Builder(app).setTitle("请填写收件信息，我们将尽快把礼物送给您")
								.setIcon(android.R.drawable.ic_dialog_info).setView(layout)
								.setPositiveButton("提交", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).setNegativeButton("取消", null).create();
						d.show();
						d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								CompetitionRankingLayer competition = (CompetitionRankingLayer) CCDirector.sharedDirector()
										.getRunningScene().getChild(Layer_Competition);
								if (competition != null) {
									if (rd.type == 2 && isEditTextEmpty(phoneEdit)
											|| rd.type != 2 && (isEditTextEmpty(nameEdit)
													|| isEditTextEmpty(phoneEdit) || isEditTextEmpty(addressEdit))) {
										toastLayerWithStr("请输入相关信息");
									} else {
										// Unlike the shop form, this sends the zero-based record
										// index as the award id.
										int awardId = RecordLayer.selectedTag;
										String name = nameEdit.getText().toString();
										String phone = phoneEdit.getText().toString();
										String address = addressEdit.getText().toString();
										competition.submitting(name, phone, address, awardId);
										d.dismiss();
									}
								}

							}
						});
					}
				}
					break;
				case message_showFeedBackEditBox: {
					final LayoutInflater inflater = getLayoutInflater();
					final View layout = inflater.inflate(R.layout.feedback, (ViewGroup) findViewById(R.id.ll_feedback));
					final EditText et = (EditText) layout.findViewById(R.id.edit_advice);
					TextView tv = (TextView) layout.findViewById(R.id.tv_contactInfo);
					String spareInfo = tv.getText().toString();
					// Appends the version name to the contact text already in the layout.
					spareInfo += MiscHelper.getVerName() + "     ";
					tv.setText(spareInfo);
					tv.setGravity(Gravity.CENTER_HORIZONTAL);

					final AlertDialog d = new AlertDialog.Builder(app).setView(layout)
							.setPositiveButton("提交", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).setNegativeButton("取消", null).create();
					d.show();
					d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isEditTextEmpty(et)) {
								toastLayerWithStr("请输入您的建议或意见");
							} else {
								String advice = et.getText().toString();
								// Advice is cut to its first 140 chars; a 200-char entry is sent
								// as 140.
								if (advice.length() > 140) {
									advice = advice.substring(0, 140);
								}
								loading ld = loading.loadingWithStr("正在提交中", true);
								// The loading layer goes on the scene's first child under
								// TAG_LOADING, so submitFeedBackOver can remove it by that tag
								// from the same child.
								CCLayer l = (CCLayer) CCDirector.sharedDirector().getRunningScene().getChildren()
										.get(0);
								l.addChild(ld, TAG_LOADING, TAG_LOADING);
								try {
									// The request carries this activity and the name
									// submitFeedBackOver, the method below that takes a Response.
									Request req = new Request(1013, 1013,
											global.userdata.uid, global.userdata.skey, minddz.app, "submitFeedBackOver");
									req.put_params("content", advice);

									HttpAgent.sharedHttpAgent().put_request(req);

								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// The dialog closes whether or not queuing the request threw.
									d.dismiss();
								}
							}
						}
					});
				}
					break;
				case SolvarioSDKManager.WHAT_LOGIN_CALLBACK_DEFAULT:
					LoginCallbackInfo login = (LoginCallbackInfo) msg.obj;
					// statusCode -2 finishes the activity, 0 builds a fresh menu scene and stores
					// the login data, -1 toasts and reopens the login view, and other codes are
					// ignored.
					if (login.statusCode == -2) {
						// 注销登陆
						app.finish();
					} else if (login.statusCode == 0) {
						// 登陆成功
						global.gGlobal.hasLogin = false;
						CCScene s = CCScene.node();

						menuLayer = new menuLayer();
						s.addChild(menuLayer);
						CCDirector.sharedDirector().replaceScene(s);
						// The user name and id persist in the gameInfo preferences, with one
						// commit for each value.
						prefs.edit().putString("userName", login.userName).commit();
						prefs.edit().putInt("userId", login.userId).commit();
						global.gGlobal.timestamp = login.timestamp;
						global.gGlobal.sign = login.sign;

						global.gGlobal.czString = login.amounts;
						// 版本不需要升级时才自动登陆并初始化数据
						if (UpdateHelper.needToUpdate() == false) {
							menuLayer.autoLogin();
							initDataFromServer();
						}
					} else if (login.statusCode == -1) {
						toastLayerWithStr("登陆失败");
						showLogin();
					}
					break;
				case 11:
					UpdateHelper.checkUpdate();
					break;
				}

			}
		};
		// Both helpers get the handler only now that it exists, so messages they post land in the
		// switch above.
		MiscHelper.init(handler, this);
		UpdateHelper.init(handler, this);

	}

	/**
	 * Null fields and whitespace-only text count as empty: "  " trims to "" and returns true, " a
	 * " returns false. Fields hidden with GONE are not null, so their text is still checked.
	 */
	public static boolean isEditTextEmpty(EditText et) {
		boolean bool = true;
		if (et != null) {
			String str = et.getText().toString().trim();
			if (!str.equals("") && str.length() != 0) {
				bool = false;
			}
		}
		return bool;
	}

	// 初始化自动登陆之后的数据
	public static void initDataFromServer() {
		try {
			HttpAgent.sharedHttpAgent()
					.put_request(new Request(1000, 1000, 0, ""));
			HttpAgent.sharedHttpAgent()
					.put_request(new Request(1004, 1004, 0, ""));
			Request req = new Request(1016, 1016, 0, "");
			req.put_params("square", String.valueOf(-1));
			HttpAgent.sharedHttpAgent().put_request(req);

			HttpAgent.sharedHttpAgent().put_request(new Request(1029, 1029, 0, ""));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 按键按下，转给游戏场景处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (current_activity == activity_minddz) {
			CCDirector.sharedDirector().onKeyDown(event);
		}
		// super still runs, so the Activity tracks the key press, which its onKeyUp needs before
		// it calls onBackPressed.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.e("minddz", "onKeyUp");
		// This must run before super.onKeyUp, because the Activity's own key-up handling calls
		// onBackPressed, which replays keyUpEvent to the director.
		keyUpEvent = event;
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onBackPressed() {	
		Log.e("minddz", "onBackPressed");
		if(keyUpEvent !=null){
			CCDirector.sharedDirector().onKeyUp(keyUpEvent);
		}	
	}
	public void applicationDidFinishLaunching(Context context, View mGLSurfaceView) {
		Log.e("minddz", "applicationDidFinishLaunching");
		// Attaches the director to the GL view, keeps portrait layout, hides the FPS counter and
		// sets a 1/30 s (about 33 ms) frame interval.
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		CCDirector.sharedDirector().setLandscape(false);
		CCDirector.sharedDirector().setDisplayFPS(false);
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 30);
		// 实例化global 类全局变量
		new global();
		// 场景切换流程的开始
		CCScene s = CCScene.node();
		s.addChild(new WelcomeLayer());
		CCDirector.sharedDirector().runWithScene(s);
		// The HTTP thread object gets httpAgentCallback every 0.5 s and setBeat every 30 s; false
		// means both start unpaused. new global() runs before these lines read global.httpThread.
		CCScheduler.sharedScheduler().schedule("httpAgentCallback", global.httpThread, 0.5f, false);
		CCScheduler.sharedScheduler().schedule("setBeat", global.httpThread, 30.0f, false);
		TXTParse.initMinganci();
	}

	@Override
	public void onPause() {
		Log.e("minddz", "onPause");
		super.onPause();
		onDigitDataPause(this);
		pauseGameIfPlaying();
		// The float view is removed on every pause; resumeGameIfPause shows it again only when not
		// in play.
		getSolvarioSDKManager().removeFloatView();
	}

	@Override
	public void onResume() {
		Log.e("minddz", "onResume");
		super.onResume();
		onDigitDataResume(this);
		resumeGameIfPause();
		// Resetting this lets key-down events reach the director again after another screen was in
		// front.
		current_activity = activity_minddz;

	}

	@Override
	public void onDestroy() {
		Log.e("minddz", "onDestroy");
		global.isAppRunning = false;
		// After release the field is nulled, so a later getSolvarioSDKManager call creates a new
		// instance.
		if (null != mSolvarioSDKManager) {
			getSolvarioSDKManager().removeFloatView();
			mSolvarioSDKManager.recycle();
			mSolvarioSDKManager = null;
		}
		// The director is stopped before the TCP client is released, and global.isAppRunning is
		// already false by then.
		CCDirector.sharedDirector().end();

		CCTcpClient.releaseInstance();
		super.onDestroy();
	}

	/**
	 * 取游戏SDK管理封装类对象,管理SDK的实例对象
	 */
	public static SolvarioSDKManager getSolvarioSDKManager() {
		// Created lazily from app, so it needs onCreate to have run; onDestroy nulls it so the
		// next call builds a new one.
		if (null == mSolvarioSDKManager) {
			mSolvarioSDKManager = SolvarioSDKManager.getInstance(app);
		}
		return mSolvarioSDKManager;
	}

	/**
	 * The edit-box dialog hands its text back here when OK is pressed, on the main looper;
	 * InputType says which field it was opened for.
	 */
	public static void setEditTextDialogResult(String text) {
		// The flag is cleared before routing, so it is reset even for an InputType no case
		// matches.
		isEditDialogShowing = false;
		switch (InputType) {
		case 1:
			logLayer.userName = text;
			// An empty entry shows the prompt on the label while the stored value becomes "".
			logLayer.userNameLabel.setString(text.equals("") ? "请输入用户名" : text);
			break;
		case 2:
			logLayer.userPass = text;
			logLayer.userPassLabel.setString(text.equals("") ? "请输入密码" : text);
			break;
		case message_edit_username:
			// The new nickname is stored in both statics and shown on the label.
			BaseUserInfosLayer.myNickNameString = UserInfosLayer.nextName = text;
			BaseUserInfosLayer.my_nickNameLabel.setString(text.equals("") ? "请输入新的昵称" : text);
			break;
		case 6:
			// The chat line is shown in the local play layer first and then sent with -1.
			global.playLayer.ShowTalk(1, text);
			global.send.talkSend(text, -1);
			break;
		}
	}

	// 显示登录界面
	public static void showLogin() {
		// 登录结果以消息20回调到handler
		getSolvarioSDKManager().showLoginView(false, handler, SolvarioSDKManager.WHAT_LOGIN_CALLBACK_DEFAULT);
	}

	/**
	 * One Toast is reused, so a new text replaces the one on screen instead of queueing behind it.
	 */
	private static Toast mToast = null;

	public static void toast(String d) {
		if (mToast == null) {
			mToast = Toast.makeText(app, d, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(d);
		}
		mToast.show();
	}

	public static void toastLayerWithStr(String str) {
		// Only posts a message, so the toast itself is always built and shown on the main looper
		// whatever thread calls this.
		Message m = new Message();
		m.what = message_toast;
		m.obj = str;
		handler.sendMessage(m);
	}

	public static void showTip(String tip) {
		Message m = new Message();
		m.what = message_showTip;
		m.obj = tip;
		handler.sendMessage(m);
	}

	/**
	 * 
	 * @return true表示网络可用
	 */
	public static boolean isConnect(Context context) {
		// True when the active network is connected, or when global.gGlobal.isLocal is 1 even with
		// no network; an exception from the lookup falls through to that check.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		if (global.gGlobal.isLocal == 1) {
			return true;
		}
		return false;
	}

	@Override
	protected void onRestart() {
		Log.e("minddz", "onRestart");
		super.onRestart();
	}

	@Override
	protected void onStart() {
		Log.e("minddz", "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.e("minddz", "onStop");
		super.onStop();
	}

	/**
	 * 暂停游戏
	 */
	public void pauseGameIfPlaying() {
		MiscHelper.onPause();
		CCDirector.sharedDirector().onPause();
		// Background music pauses only during play, and effects only while current_activity is
		// activity_minddz.
		if (global.gGlobal.isInPlay == true) {
			global.m.pauseBgMusiz();
		}
		if (current_activity == activity_minddz) {
			global.m.pauseAllEffect();
		}
	}

	/**
	 * 恢复游戏
	 */
	public void resumeGameIfPause() {
		MiscHelper.onResume();
		CCDirector.sharedDirector().onResume();
		// During play the game background track restarts; otherwise the float view is shown.
		// Effects always resume.
		if (global.gGlobal.isInPlay == true) {
			global.m.PlayBgMusiz(resource.m_game_BgB);
		} else {
			showFloatView();
		}
		global.m.resumeAllEffect();
	}

	/**
	 * 数据统计暂停函数
	 * 
	 * @param context
	 */
	public static void onDigitDataPause(Activity context) {
		CmgeDataEye.getInstance().onPause(context);
		// Type 2 or 3 also drives the second agent; the default 3 turns it on, and
		// setDigitDataType can only store 1 or 2.
		if (digitDataType == 2 || digitDataType == 3) {
			TCAgent.onPause(context);
		}
	}

	/**
	 * 数据统计恢复函数
	 * 
	 * @param context
	 */
	public static void onDigitDataResume(Activity context) {
		CmgeDataEye.getInstance().onResume(context);
		if (digitDataType == 2 || digitDataType == 3) {
			Log.e("onDigitDataResume", "talkingData");
			TCAgent.onResume(context);
		}
	}

	/**
	 * 设置使用的数据分析类型，非1或2时使用2
	 * 
	 * @param type
	 */
	public static void setDigitDataType(int type) {
		// Example: setDigitDataType(3) stores 2, so the second agent stays on; setDigitDataType(1)
		// turns it off for the next pause and resume.
		if (type == 1 || type == 2) {
			digitDataType = type;
		} else {
			digitDataType = 2;
		}
	}

	// 显示浮动按钮
	public static void showFloatView() {
		// Passes the fixed value 1000 and half of config.winSize.height as the float view
		// position.
		getSolvarioSDKManager().showFloatView(app, 1000, (int) (config.winSize.height / 2));
	}

	/**
	 * Takes the feedback reply and removes the loading layer from the scene's first child, where
	 * it was added. Result 0 toasts success, and any other code asks the user to submit again.
	 */
	public void submitFeedBackOver(Response req) {
		int result = req.getResult();
		Log.d("反馈", req.toString());
		CCLayer l = (CCLayer) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
		if (l != null) {
			l.removeChild(minddz.TAG_LOADING, true);
		}
		if (result == 0) {
			toastLayerWithStr("提交成功");
		} else {
			toastLayerWithStr("网络出错了，请重新提交");
		}

	}
}
