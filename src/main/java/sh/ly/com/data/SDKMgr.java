/*
 * Central singleton that wires the SDK together: init stores the Activity, loads plugin
 * definitions and developer settings through ComponentFactory, then has SdkPay, SdkUser and
 * SdkDataAnalyze build their plugins. The host forwards Activity lifecycle calls here, and each
 * goes to the registered IActivityListener or is dropped when none is set. Plugins report back
 * through onLoginResult and onResult, which reach the ISDKListener given to setSDKListener. The
 * order of steps in init matters because ComponentFactory passes the stored Activity to each
 * plugin constructor.
 */
package sh.ly.com.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SDKMgr {
	protected static final String TAG = "SDKMgr";
	
	private static SDKMgr instance;
	/**
	 * Plugin type keys, matched against the second attribute of each plugin tag in
	 * plugin_config.xml.
	 */
	public static final int TYPE_USER = 1;
    public static final int TYPE_PAY = 2;
    public static final int TYPE_DATA = 3;
    
	private ISDKListener listener;
	private SDKConfigData developInfo;
	private Activity context;
	private IActivityListener activityCallback;
	/**
	 * Bound to the main looper when the singleton is created, so posted work runs on the UI thread
	 * whichever thread posts it.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	
	private SDKMgr(){
	}
	
	public static SDKMgr getInstance() {
		if(null == instance) {
			instance = new SDKMgr();
		}
		return instance;
	}

	public void attachBaseContext(Context context) {
		if(null != activityCallback) {
			activityCallback.attachBaseContext(context);
		}
	}
	public Activity getContext() {
		return context;
	}
	
	/**
	 * Parses SDK_Channel on each call; with no settings or no such key it gives 0, and non-numeric
	 * text throws NumberFormatException.
	 */
	public int getCurrChannel() {
		if(developInfo != null && developInfo.contains("SDK_Channel")) {
			Log.d(TAG, "getCurrChannel:"+developInfo.getInt("SDK_Channel"));
			return developInfo.getInt("SDK_Channel");
		} else {
			Log.d(TAG, "getCurrChannel:");
			return 0;
		}
	}
	
	public SDKConfigData getSDKParams() {
		return developInfo;
	}
	
	/**
	 * Stores the Activity first because ComponentFactory hands getContext() to every plugin
	 * constructor built below.
	 */
	public void init(Activity context) {
		this.context = context;

		//加载插件配置
		ComponentFactory.getInstance().init(context);
		//读取开发者配置
		developInfo = ComponentFactory.getInstance().getSDKConfigData(context);

        // getInt parses SDK_Channel here too, so non-numeric text in that setting makes init throw
        // before any plugin is built.
        Log.d(TAG, "developInfo:" + developInfo+";SDK_Channel:"+developInfo.getInt("SDK_Channel"));

		//初始化各组件
		SdkPay.getInstance().init();
		SdkUser.getInstance().init();
		SdkDataAnalyze.getInstance().init();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(null != activityCallback) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onBackPressed() {
		if(null != activityCallback) {
			activityCallback.onBackPressed();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if(null != activityCallback) {
			activityCallback.onConfigurationChanged(newConfig);
		}
	}

	public void onDestroy() {
        if(null != activityCallback) {
			activityCallback.onDestroy();
		}
	}
	
	/**
	 * With no listener set, the result is dropped, not queued.
	 */
	public void onLoginResult(SDKLoginResult result) {
        if(listener != null) {
        	listener.onLoginResult(result);
        }
	}
	
	public void onNewIntent(Intent intent) {
		if(null != activityCallback) {
			activityCallback.onNewIntent(intent);
		}
	}
	
	public void onPause() {
		if(null != activityCallback) {
			activityCallback.onPause();
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(null != activityCallback) {
			activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void onRestart() {
		if(null != activityCallback) {
			activityCallback.onRestart();
		}
	}

	/**
	 * Logged before the listener check, so codes show up even with no listener set.
	 */
	public void onResult(int code, String msg) {
		Log.d(TAG, "code:" + code+";msg:"+msg);
        if(listener != null) {
        	listener.onResult(code, msg);
        }
	}
	
	public void onResume() {
		if(null != activityCallback) {
			activityCallback.onResume();
		}
	}
    
	public void onSaveInstanceState(Bundle bundle) {
		if(null != activityCallback) {
			activityCallback.onSaveInstanceState(bundle);
		}
	}

	public void onStart() {
		if(null != activityCallback) {
			activityCallback.onStart();
		}
	}

	public void onStop() {
		if(null != activityCallback) {
			activityCallback.onStop();
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if(null != activityCallback) {
			activityCallback.onWindowFocusChanged(hasFocus);
		}
	}

	/**
	 * This always posts, even from the main thread, so runnable runs only after the current message
	 * finishes.
	 */
	public void runOnMainThread(Runnable runnable) {
		if (mainThreadHandler != null) {
			mainThreadHandler.post(runnable);
		} else if (context != null) {
			context.runOnUiThread(runnable);
		}
	}
	
	/**
	 * Keeps one lifecycle listener; setting another replaces it, and null stops forwarding.
	 */
	public void setActivityCallback(IActivityListener activityListener) {
		activityCallback = activityListener;
	}
	
	/**
	 * Keeps one result listener; a later call replaces it.
	 */
	public void setSDKListener(ISDKListener listener) {
		this.listener = listener;
	}
}
