/*
 * Holds the TYPE_USER plugin built by init and forwards account actions to it. Each method returns
 * without effect while no plugin is held, for example before SDKMgr.init or when that type is
 * absent from the config.
 */
package sh.ly.com.data;

import android.os.Bundle;

import sh.ly.com.Interface.IUser;

public class SdkUser {

	protected static final String TAG = "SdkUser";
	
	private static SdkUser instance;
	private IUser userComponent;
	
	private SdkUser(){
	}
	
	public static SdkUser getInstance() {
		if(null == instance) {
			instance = new SdkUser();
		}
		return instance;
	}

	public void init() {
		this.userComponent = (IUser) ComponentFactory.getInstance().initComponent(SDKMgr.TYPE_USER);
	}

	 /**
	  * Passes the bundle to the plugin; this is separate from init, which only builds the plugin.
	  */
	 public void sdkInit(Bundle bundle){
		 
		 if (this.userComponent == null) return;
		 
	     this.userComponent.init(bundle);
		 
	}

	 public void sdkLogin() {


		 if (this.userComponent == null) return;

	     this.userComponent.login();

     }

	 public void sdkQuit() {


		 if (this.userComponent == null) return;

	     this.userComponent.quit();

     }

	 public void sdkSwitchAccount() {
		 if (this.userComponent == null) return;

	     this.userComponent.switchAccount();

     }

	 public void sdkUnityStart() {
		 if (this.userComponent == null) return;

	     this.userComponent.OnUnityStart();

	 }
	 
	 /**
	  * Argument names differ from IUser's: userId and channelUser fill appUserId and storeUserId,
	  * in that order.
	  */
	 public void setLoginCallback(String session, String userId, String channelUser) {
		 if (this.userComponent == null) return;

	     this.userComponent.setLoginCallback(session,userId,channelUser);

	 }

	 public void setPayCallback(String orderSn) {
		 if (this.userComponent == null) return;

	     this.userComponent.setPayCallback(orderSn);

	 }

}
