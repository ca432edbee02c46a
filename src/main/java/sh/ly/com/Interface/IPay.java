/*
 * Contract for the payment plugin that SdkPay builds and calls.
 */
package sh.ly.com.Interface;

import sh.ly.com.data.PayParams;

public interface IPay {
	   public void pay(PayParams params);
}
