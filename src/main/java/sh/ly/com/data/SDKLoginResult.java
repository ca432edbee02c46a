/*
 * Carries the login identity handed to ISDKListener.onLoginResult through SDKMgr; the
 * three-argument constructor leaves token null, which only SetToken fills.
 */
package sh.ly.com.data;

public class SDKLoginResult {
    private String uid;
    private String token;
    private String channel;
    /**
     * Starts empty rather than null, but the constructor and SetExpansion can both set it to null.
     */
    private String expansion = "";

    public SDKLoginResult() { }

    public SDKLoginResult(String sUid, String sChannel, String expansion) {
        uid = sUid;
        channel = sChannel;
        this.expansion = expansion;
    }

    public String getChannel()
    {
        return channel;
    }

    public String getExpansion()
    {
        return expansion;
    }

    public String getUid() {
        return uid;
    }

    public String GetToken() {
        return token;
    }

    public void SetChannel(String channel) {
        this.channel = channel;
    }

    public void SetExpansion(String expansion) {
        this.expansion = expansion;
    }

    public void SetToken(String token) {
        this.token = token;
    }

    public void SetUid(String uid) {
        this.uid = uid;
    }

}
