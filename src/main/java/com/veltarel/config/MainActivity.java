/*
 * Bridges a Unity game to a native SDK held in mUniSdk. The public SDK* methods are what the game
 * calls; each one either forwards data to the SDK or replies at once through
 * UnityPlayer.UnitySendMessage to the GameMain object. The SDK reports its results later through
 * xyCallback, which turns them into JSON strings for OnSDKLogin, OnSDKPay or OnSDKLogout. onCreate
 * must run first: it copies BuildConfig values into StringUtils static fields, which the login and
 * pay paths read later, and then starts the SDK with the callback. Lifecycle and input events are
 * passed to the SDK after the superclass has handled them.
 */
package com.veltarel.config;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xy.common.util.XYUtils;
import com.jalrezo.sdklibrary.Data.GameRole.GameRoleInfo;
import com.jalrezo.sdklibrary.Data.GameRole.GameRolePackag;
import com.jalrezo.sdklibrary.Data.PayRoleData.PayRoleInfo;
import com.jalrezo.sdklibrary.Data.PayRoleData.PayRolePackag;
import com.jalrezo.sdklibrary.Interface.XYCallback;
import com.jalrezo.sdklibrary.Utils.LogUtils;
import com.jalrezo.sdklibrary.Utils.StringUtils;
import com.jalrezo.sdklibrary.VELTAREL;
import com.jalrezo.sdklibrary.VELTARELInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

	private Context mContext;
	private static final int REQUEST_CODE_PERMISSION_All = 1000;
	private static final String JOINT_PLATFORM_ID = "1";
	private static final String JOINT_PLATFORM_CID = "1";
	private VELTARELInterface mUniSdk;
	/**
	 * Receives the SDK's asynchronous results. In both the login and pay builders, code 1 means
	 * success and any other code produces a failure payload. On a successful login, the payload
	 * format depends on StringUtils.isXYPlate, which onCreate copies from BuildConfig.isXYPlat.
	 */
	private XYCallback xyCallback = new XYCallback() {
		@Override
		public void onPayCompleteMsg(int code, String msg) {
			sendHYPayMessage(code, msg);
		}

		@Override
		public void onPayErroMsg(int code, String msg) {
			// Failures go through the same builder as successes, so the code the SDK passes
			// decides whether Unity sees success "1" or "0".
			sendHYPayMessage(code, msg);
		}

		@Override
		public void onLoginSuccessMsg(int code, String msg) {
			if (StringUtils.isXYPlate){
				sendHYXYLoginMessage(code,msg);
			}else {
				sendHYLoginMessage(code, msg);
			}

		}

		@Override
		public void onLoginErroMsg(int code, String msg) {
			// Uses the non-XY builder even when isXYPlate is set. For any code other than 1, both
			// builders send the same {"success":"0"} payload, so the choice makes no difference
			// here.
			sendHYLoginMessage(code, msg);
			StringUtils.toastActivity(mContext, "登陆失败");
		}

		@Override
		public void onLoginCancleMsg(int code, String msg) {
			sendHYLoginMessage(code, msg);
			StringUtils.toastActivity(mContext, "登陆取消");
		}

		@Override
		public void onLogoutMsg(int code, String msg) {
			// Sends the same message that SDKLogout sends, so the game handles a logout started by
			// the SDK the same way as one it asked for.
			UnityPlayer.UnitySendMessage("GameMain", "OnSDKLogout", "SDKLogout");
		}

	};

//    SDKPay
	//充值信息
	public void SDKPay(String CPOrderID, String ServerID, String ProductID, String ProductDesc, String ProductName, String Amount, String extension, String callbackUrl) {
		
		LogUtils.i("SDKPay");
        // The callback URL from the game replaces the configured one only when isXYPlate is set.
        // Otherwise StringUtils.SdkCallBackUrl keeps the value that onCreate copied from
        // BuildConfig.
        if (StringUtils.isXYPlate){
            StringUtils.SdkCallBackUrl = callbackUrl;
        }
		// StringUtils.xyuid is filled only by a successful XY-style login, so pay info built
		// before such a login carries whatever value the field held before.
		PayRoleInfo payRoleInfo = PayRolePackag.getInstance().getPayRoleInfo(CPOrderID, ServerID, ProductID, ProductDesc, ProductName, Amount, extension,
                StringUtils.SdkCallBackUrl, StringUtils.proudctName, "100", StringUtils.xyuid);
		// The pay info is built on the calling thread and only the recharge call is posted to the
		// UI thread. The result arrives later through onPayCompleteMsg or onPayErroMsg.
		runOnUiThread(new Runnable() {
			public void run() {
				mUniSdk.recharge(MainActivity.this, payRoleInfo);
			}
		});
	}
	
//    SDKRegister
	
	public void SDKRegister(String autouid){
		LogUtils.i("SDKRegister");
		// Only logs the id; it makes no SDK call and sends nothing back to Unity.
		Log.v("SDKRegister", "autouid: " + autouid);
	}
	
//    SDKLogin
	
	public void SDKLogin(){

		LogUtils.i("SDKLogin");
		// Starts login on the UI thread. The outcome reaches the game later through xyCallback,
		// not through this method.
		runOnUiThread(new Runnable() {
			public void run() {
				mUniSdk.login(MainActivity.this);
			}
		});
	}

	/**
	 * Builds the XY-style login payload by splitting result on "&" into uid, token and an optional
	 * username. For example, "42&abc&bob" gives uid "42", token "abc" and username "bob", while
	 * "42&abc" leaves username empty. The uid is also stored in StringUtils.xyuid for later pay
	 * calls, and the second field goes under "token" with an empty "sign".
	 */
	private void sendHYXYLoginMessage(int code, String result) {
		JSONObject jsobj = null;
		if (code == 1) {
			String uid = "";
			String username = "";
			String signe = "";

			try {
				String[] msg = result.split("&");
				uid = msg[0];
				StringUtils.xyuid = uid;
				signe = msg[1];
				if (msg.length == 3) {
					username = msg[2];
				}
				LogUtils.i("uid:" + uid + "||username:" + username);
				jsobj = new JSONObject();
				jsobj.put("success", "1");
				jsobj.put("gid", StringUtils.gameid);
				jsobj.put("uid", StringUtils.xyuid);
				jsobj.put("username", username);
				jsobj.put("sex", "0");
				jsobj.put("token", signe);
				jsobj.put("sign", "");

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			jsobj = new JSONObject();
			try {
				jsobj.put("success", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		LogUtils.i("sendHYLoginMessage:" + jsobj.optString("success"));
		UnityPlayer.UnitySendMessage("GameMain", "OnSDKLogin",  jsobj.toString());
	}

	/**
     * 登陆返回 调用unity脚本
     */
    private void sendHYLoginMessage(int code, String result) {
        // Unlike the XY builder, this one prefixes the uid with StringUtils.prefix plus "xypsdk"
        // and puts the second field under "sign" with an empty "token". With prefix "tw" and
        // result "42&abc", the uid becomes "twxypsdk42". xyuid is not set here.
        Log.i("VELTAREL", String.valueOf(code));
        JSONObject jsobj = null;
        if (code == 1) {
            String uid = "";
            String username = "";
            String signe = "";

            try {
                String[] msg = result.split("&");
                uid = msg[0];
                signe = msg[1];
				if (msg.length == 3) {
					username = msg[2];
				}
                LogUtils.i("uid:" + uid + "||username:" + username);
                jsobj = new JSONObject();
                jsobj.put("success", "1");
                jsobj.put("gid", StringUtils.gameid);
                jsobj.put("uid", StringUtils.prefix+"xypsdk" + uid);
                jsobj.put("username", username);
                jsobj.put("sex", "0");
				jsobj.put("token", "");
                jsobj.put("sign", signe);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            jsobj = new JSONObject();
            try {
                jsobj.put("success", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        LogUtils.i("sendHYLoginMessage:" + jsobj.optString("success"));
        UnityPlayer.UnitySendMessage("GameMain", "OnSDKLogin",  jsobj.toString());
    }

	//充值结果信息 success: 0-失败，1-成功 msg:充值提示
	public void sendHYPayMessage(int code, String msg) {
		// Only code 1 gives success "1", and the SDK message is passed under "msg" either way. For
		// example, code 0 with "cancelled" sends {"success":"0","msg":"cancelled"}.
		JSONObject jsobj = null;
		if (code == 1) {
			jsobj = new JSONObject();
			try {
				jsobj.put("success", "1");
				jsobj.put("msg", msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			jsobj = new JSONObject();
			try {
				jsobj.put("success", "0");
				jsobj.put("msg", msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		UnityPlayer.UnitySendMessage("GameMain", "OnSDKPay", jsobj.toString());
	}
	
	//SDKCreateRole
	
	//创建角色信息
	public void SDKCreateRole(final String gameUserId, final String gameServiceId, final String gameRoleID, final String gameRoleName, final String gameRoleGrade, final String gameRoleBalance, final String vipLevel, final String societyName, final String gameRoleGender, final String gameRolePower, final String partyName){
	        // The role data is built on the calling thread, and only the SDK calls are moved onto
	        // the UI thread. The game passes no server name, so the server id stands in for it.
	        GameRoleInfo gameRoleInfo = GameRolePackag.getInstance().getGameRoleinfo(gameUserId, gameServiceId, gameRoleID, gameRoleName, gameServiceId, gameRoleGrade, gameRoleBalance, societyName, vipLevel, gameRolePower, partyName);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On the XY platform, the role is also reported through XYUtils before the
					// main SDK call runs.
					if (StringUtils.isXYPlate){
						XYUtils.XYCreateRole(gameUserId, gameServiceId, gameRoleID, gameRoleName);
					}
					mUniSdk.createRoleInfo(MainActivity.this, gameRoleInfo);
				}
			});

		LogUtils.i("createRoleInfo");
			// Sent as soon as the SDK call is queued, before it has run on the UI thread, so the
			// message only confirms that the request was made.
			UnityPlayer.UnitySendMessage("GameMain", "OnSDKCreateRole", "createRoleInfo");
		}
	
//    SDKInit
	
	public void SDKInit(){
		LogUtils.i("SDKInit");
		// Only sends the configured plateId to the game; the SDK itself is started in onCreate.
		UnityPlayer.UnitySendMessage("GameMain", "OnSDKInit", StringUtils.plateId);
	}
	
//    SDKIsFromeGameCenter
	
	public boolean SDKIsFromeGameCenter(){
		
		// Runs on the caller's thread, unlike most SDK calls here, because a value has to be
		// returned.
		return mUniSdk.ReturnIsFromeGameCenter(this);
		
	}
	
//    SDKPlayerInfo
	
	public void SDKPlayerInfo(final String gameUserId, final String gameServiceId, final String gameRoleID, final String gameRoleName, final String gameRoleGrade, final String gameRoleBalance, final String vipLevel, final String societyName, final String gameRoleGender, final String gameRolePower, final String partyName){
		// Builds the same role info as SDKCreateRole, but reports it as an upgrade and sends
		// nothing back to Unity.
		GameRoleInfo gameRoleInfo = GameRolePackag.getInstance().getGameRoleinfo(gameUserId, gameServiceId, gameRoleID, gameRoleName, gameServiceId, gameRoleGrade, gameRoleBalance, societyName, vipLevel, gameRolePower, partyName);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (StringUtils.isXYPlate){
				XYUtils.XYPlayLog(gameUserId, gameServiceId, gameRoleID, gameRoleName);
				}
				mUniSdk.upgradeRoleInfo(MainActivity.this, gameRoleInfo);
			}
		});
		LogUtils.i("upgradeRoleInfo");
	}
	
//    SDKLoginGame
	
	//SDK游戏角色进入游戏信息
	public void SDKLoginGame(final String gameUserId, final String gameServiceId, final String gameRoleID, final String gameRoleName, final String gameRoleGrade, final String gameRoleBalance, final String vipLevel, final String societyName, final String gameRoleGender, final String gameRolePower, final String partyName) {
		final GameRoleInfo gameRoleInfo = GameRolePackag.getInstance().getGameRoleinfo(gameUserId, gameServiceId, gameRoleID, gameRoleName, gameServiceId, gameRoleGrade, gameRoleBalance, societyName, vipLevel, gameRolePower, partyName);

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (StringUtils.isXYPlate){
					XYUtils.XYPlayLog(gameUserId, gameServiceId, gameRoleID, gameRoleName);
					}
					mUniSdk.loadGameInfo(MainActivity.this, gameRoleInfo);
				}
			});
		LogUtils.i("loadGameInfo");
		// Like OnSDKCreateRole, this is sent before the posted loadGameInfo call has run.
		UnityPlayer.UnitySendMessage("GameMain", "OnSDKLoginGame", "loadGameInfo");
	}
	
//    SDKLogout
	
	public void SDKLogout(){
		LogUtils.i("SDKLogout");
		//同时将退出事件信息回传
		UnityPlayer.UnitySendMessage("GameMain", "OnSDKLogout", "SDKLogout");
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mUniSdk.switchAccount(MainActivity.this);
			}
		});
	
	}

//SDKGoGameCommunity

	public void SDKGoGameCommunity(){

		// Called directly on the caller's thread rather than posted to the UI thread.
		mUniSdk.SDKGoGameCommunity(this);

		
	}
	
// SDK回调接口
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// mContext is the activity itself; the login toasts in the callback use it.
		mContext = this;
		StringUtils.closeAndroidPDialog();
		// The StringUtils statics are filled before init, because the SDK and the login and pay
		// builders read them from then on.
		LogUtils.isLogDebug = BuildConfig.isLogDebug;
		mUniSdk = VELTAREL.getInstance();
		StringUtils.chanel_gameId = BuildConfig.chanel_gameId;
		StringUtils.chanel_secret = BuildConfig.chanel_secret;
		StringUtils.chanel_appkey = BuildConfig.chanel_appkey;
		StringUtils.chanelId = BuildConfig.chanel_id;
		StringUtils.SdkCallBackUrl = BuildConfig.chanel_callback_url;
		StringUtils.gameid = BuildConfig.gameId;
		StringUtils.plateId = BuildConfig.plateId;
		StringUtils.proudctName = BuildConfig.proudctName;
		StringUtils.prefix = BuildConfig.prefix;
		StringUtils.gameName = "hongyue";
		StringUtils.isXYPlate = BuildConfig.isXYPlat;
		StringUtils.B_KEY = BuildConfig.B_KEY;
		StringUtils.resourceId = BuildConfig.resourceId;
		// Passing xyCallback here routes all later login, pay and logout results through it.
		mUniSdk.init(this, mContext, savedInstanceState, xyCallback);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Each lifecycle override below calls the superclass first and then passes the same
	    // arguments to the SDK.
	    mUniSdk.onConfigurationChanged(newConfig);
	}
		@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mUniSdk.onNewIntent(this,intent);
	}
		@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mUniSdk.onRequestPermissionsResult(requestCode, permissions, grantResults, this, mContext);
	}
		@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mUniSdk.onActivityResult(requestCode, resultCode, data, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mUniSdk.onStart(this);
	}
		@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mUniSdk.onSaveInstanceState(outState);
	}
		@Override
	protected void onStop() {
		super.onStop();
		mUniSdk.onStop(this);
	}
		@Override
	protected void onRestart() {
		super.onRestart();
		mUniSdk.onRestart(this);
	}
		@Override
	protected void onDestroy() {
		super.onDestroy();
		mUniSdk.onDestroy(this);
	}
		@Override
	protected void onPause() {
		super.onPause();
		mUniSdk.onPause(this);
	}
		@Override
	protected void onResume() {
		super.onResume();
		mUniSdk.onResume(this);
	}
		@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUniSdk.onWindowFocusChanged(hasFocus);
	}
		@Override
	public void onBackPressed() {
		// The SDK asks the player first; the activity is not finished here, so "no" keeps the game.
		mUniSdk.onBackPressed(this);
	}

	// 退出游戏
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The SDK decides what the key press does, and its return value tells the system whether
		// the event was consumed.
		return mUniSdk.exitApp(keyCode, event, this, mContext);
	}
}
