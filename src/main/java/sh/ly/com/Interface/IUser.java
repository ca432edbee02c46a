/*
 * Contract for the user plugin; SdkUser forwards each call here only when a TYPE_USER plugin was
 * built.
 */
package sh.ly.com.Interface;

import android.os.Bundle;

public interface IUser {
	   public void init(Bundle bundle);
	   public void login();
	   public void quit();
	   public void switchAccount();
	   public void setPayCallback(String orderSn);
	   public void setLoginCallback(String session,String appUserId,String storeUserId);
	   public void OnUnityStart();
}
