/*
 * Callback pair: one for a response string, one for cancellation.
 */
package sh.ly.com.Interface;

public interface ISdkHttpListener {
    public void onResponse(String response);
    public void onCancelled();
}
