/*
 * Declares the hook that SdkDataAnalyze forwards role and zone details to, for the plugin built
 * for type TYPE_DATA.
 */
package sh.ly.com.Interface;

public interface  IData {
   /**
    * Gets every argument unchanged from SdkDataAnalyze.submitExtendData.
    */
   public void submitExtendData( int dataType,
                                  String roleId,
                                  String roleName,
                                  String roleLevel,
                                  String zoneId,
                                  String zoneName,
                                  String balance,
                                  int vipLevel,
                                  int partyId,
                                  int roleCreateTime,
                                  String gender);

}
