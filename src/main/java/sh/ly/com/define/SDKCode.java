package sh.ly.com.define;

/**
 * 登录返回码封装类
 *
 */
public class SDKCode {

    //无网络
    public static final int CODE_NO_NETWORK = 0;
    //登录失败
    public static final int CODE_LOGIN_FAIL = 1;
    //登录成功
    public static final int CODE_LOGIN_SUCCESS = 2;
}
