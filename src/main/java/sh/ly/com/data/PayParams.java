package sh.ly.com.data;

/**
 * 支付参数：游戏交给 SdkPay.pay，原样转给 TYPE_PAY 插件（IPay.pay）。框架本身不读取其内容。
 */
public class PayParams {
}
