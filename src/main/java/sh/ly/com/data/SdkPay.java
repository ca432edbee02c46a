/*
 * Holds the TYPE_PAY plugin built by init and forwards pay requests; with no plugin, pay does
 * nothing.
 */
package sh.ly.com.data;

import sh.ly.com.Interface.IPay;

public class SdkPay {
	private static SdkPay instance;
	private IPay payComponent;
	
	private SdkPay(){
	}
	
	public static SdkPay getInstance() {
		if(null == instance) {
			instance = new SdkPay();
		}
		return instance;
	}
	
	public void init() {
		// A configured class that does not implement IPay fails this cast.
		this.payComponent = (IPay) ComponentFactory.getInstance().initComponent(SDKMgr.TYPE_PAY);
	}
	
    public void pay(PayParams params){

		if (this.payComponent == null) return;
		
    	this.payComponent.pay(params);
    }
}
