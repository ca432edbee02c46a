/*
 * Mirrors the Activity lifecycle and result callbacks; SDKMgr forwards each of its same-named
 * methods to the one registered listener and skips the call when none is set.
 */
package sh.ly.com.data;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IActivityListener {

    /**
     * Activity生命周期回调
     */

    public void attachBaseContext(Context context);

    /**
     * Gets the request code, result code and intent unchanged from SDKMgr.onActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onBackPressed();

    public void onConfigurationChanged(Configuration newConfig);

    public void onDestroy();

    public void onNewIntent(Intent intent);

    public void onPause();

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public void onRestart();

    public void onResume();

    public void onSaveInstanceState(Bundle bundle);

    public void onStart();

    public void onStop();

    public void onWindowFocusChanged(boolean hasFocus);

}
