/*
 * Callback that receives a result as one string.
 */
package sh.ly.com.Interface;

public interface ISdkHttpGetDataListener {
	public void onGotData(String jsonStr);
}
