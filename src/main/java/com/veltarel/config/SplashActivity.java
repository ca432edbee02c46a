/*
 * Shows a launch screen, gets runtime permissions and then starts MainActivity. onCreate notifies
 * the launcher SDK and shows the "loading" drawable if the package has one. On API 23 and later it
 * collects the missing permissions from the fixed list and requests them; older versions go
 * straight on. gotoMain waits two seconds when the image is shown, so it stays visible, and
 * otherwise starts the game at once. If a required permission is still denied after the request,
 * the player is told and the splash closes without starting the game.
 */
package com.veltarel.config;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltator.gamesdk.TwAPI;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Drawable id of the "loading" image, or 0 when there is none. gotoMain reads it again to
     * choose the delay.
     */
    int resourcesId;

    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS
    };
    /**
     * Holds the permissions from the array that are not yet granted. checkNeedPermissionState
     * refills it, and they are requested as one batch.
     */
    private List<String> mPermissionList = new ArrayList<>();

    private void goToMainActivity() {
        Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(mIntent);

        // 以下是相应的动画实例
        // 渐变动画
        overridePendingTransition(R.anim.xyyou_fade_in, R.anim.xyyou_fade_out);

        // Finishing removes the splash from the back stack, so Back from the game does not return
        // here.
        SplashActivity.this.finish();
    }

    public static int getResourcesId(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, and the callers
        // treat 0 as "no image".
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @Override
    public void finish() {
        super.finish();

        // Calling overridePendingTransition after super.finish applies the fade to every exit,
        // including the one after a refused permission.
        overridePendingTransition(R.anim.xyyou_fade_in, R.anim.xyyou_fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TwAPI.getInstance().onLauncherResume(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwAPI.getInstance().onLauncherNewIntent(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TwAPI.getInstance().onLauncherCreate(this);

        FrameLayout contentView = new FrameLayout(this);
        contentView.setBackgroundColor(Color.BLACK);
        this.setContentView(contentView);
        resourcesId = SplashActivity.getResourcesId(this, "drawable", "loading");
        Log.i("SplashActivity", "loadingId = " + resourcesId);
        // The image is added only when the lookup found it; with 0 the screen stays plain black.
        if (resourcesId > 0) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(resourcesId);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            contentView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Runtime permission requests exist only from API 23. Below that, permissions are granted
        // at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkNeedPermissionState();
            requestMissingPermissions();
        } else {
            gotoMain();
        }


    }
    private void gotoMain(){
        if (resourcesId > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMainActivity();
                }
            }, 2000);
        } else {
            goToMainActivity();
        }
    }

    private void requestMissingPermissions(){
        // When everything is already granted, no dialog appears and the game starts.
        if (mPermissionList.isEmpty()) {
           gotoMain();
        } else {
            String[] requestPermissions = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(this, requestPermissions, 1);
        }
    }

    private void checkNeedPermissionState() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
    }

@Override
public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Re-checks the live grant state instead of reading grantResults. Only the two storage
    // permissions, READ_PHONE_STATE and CALL_PHONE decide the outcome, so the SMS permissions can
    // be refused and the game still starts.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
        this.gotoMain();
    } else {
        Toast.makeText(this, "请前往设置权限界面批准权限再重启游戏", Toast.LENGTH_LONG).show();
        // Closes the splash without starting MainActivity, so the player has to grant the
        // permissions and relaunch.
        finish();
    }

}
}
