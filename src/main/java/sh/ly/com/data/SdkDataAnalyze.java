/*
 * Holds the TYPE_DATA plugin built by init and passes role data to it; before init or without that
 * plugin, each submission is ignored.
 */
package sh.ly.com.data;

import sh.ly.com.Interface.IData;

public class SdkDataAnalyze {
	private static SdkDataAnalyze instance;
	private IData dataComponent;
	
	private SdkDataAnalyze(){
	}
	
	public static SdkDataAnalyze getInstance() {
		if(null == instance) {
			instance = new SdkDataAnalyze();
		}
		return instance;
	}
	
	public void init() {
		// The cast throws ClassCastException when the configured class does not implement IData.
		this.dataComponent = (IData) ComponentFactory.getInstance().initComponent(SDKMgr.TYPE_DATA);
	}

	public void submitExtendData(int dataType, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName, String balance, int vipLevel, int partyId, int roleCreateTime,
			String gender) {
		if (dataComponent == null) return;

		this.dataComponent.submitExtendData(dataType, roleId, roleName, roleLevel, zoneId, zoneName, balance, vipLevel, partyId, roleCreateTime, gender);
	}
}
