package sh.ly.com.data;

/**
 * Set through SDKMgr.setSDKListener. It receives login results and code/message results.
 */
public interface ISDKListener {
	/**
	 * 登录结果回调
	 */
	public void onLoginResult(SDKLoginResult result);
	
	/**
	 * 结果回调
	 * @param code
	 * @param msg
	 */
	public void onResult(int code, String msg);
}
