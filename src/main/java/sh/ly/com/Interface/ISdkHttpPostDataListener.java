/*
 * Callback taking one string result, the same shape as the get listener.
 */
package sh.ly.com.Interface;

public interface ISdkHttpPostDataListener {
	public void onGotData(String jsonStr);
}
