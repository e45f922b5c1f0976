/*
 * Shows an animated splash screen and, after three seconds, routes to setup or home depending on
 * this keyboard's state. The launch runnable is kept in a field so onStop can cancel it and
 * onRestart can post it again, so leaving the splash never launches the next screen in the
 * background. The activity also initializes the ads library and replaces the app's default font.
 */
package com.obnodex.malayalamkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.MobileAds;
import com.obnodex.malayalamkeyboard.utils.King_FontsOverride;

public class King_SplashActivity extends Activity {
    ImageView splash_img;
    String mPackageLocal;
    InputMethodManager mInputMethodManager;
    /**
     * Delay in milliseconds before routing: 3000 means three seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private final Handler mHandler = new Handler();
    private Runnable mLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.king_activity_splash);

        MobileAds.initialize(this,
                getString(R.string.king_app_id));

        splash_img = findViewById(R.id.splash_img);

        YoYo.with(Techniques.ZoomInUp)
                .repeat(0)
                .delay(800)
                .playOn(splash_img);


        // Assigned inline so the same instance can later be removed or reposted.
        mHandler.postDelayed(mLaunch = new Runnable() {

            @Override

            public void run() {

                Intent i;
                // Not enabled leads to setup, enabled but not the default leads to setup, and
                // enabled and the default leads to home.
                if (!isKeyboardEnable()) {
                    i = new Intent(King_SplashActivity.this, King_Setup_Activity.class);

                } else {
                    if (King_Setup_Activity.isThisKeyboardSetAsDefaultIME(King_SplashActivity.this)) {
                        i = new Intent(King_SplashActivity.this, King_HomeActivity.class);
                        Log.d("TAG", "true");
                    } else {
                        i = new Intent(King_SplashActivity.this, King_Setup_Activity.class);
                    }


                }
                // This method will be executed once the timer is over

                // close this activity
                finish();
                startActivity(i);

            }

        }, SPLASH_TIME_OUT);

        // Replaces the "DEFAULT" typeface with the bundled font; this runs right after posting,
        // well before the delay ends.
        King_FontsOverride.setDefaultFont(getApplicationContext(), "DEFAULT", "fonts/king_simpo.ttf");

    }

    // Leaving the splash cancels the pending launch; coming back starts the delay again.
    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mLaunch);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mHandler.postDelayed(mLaunch, SPLASH_TIME_OUT);
    }


    /**
     * Same test as King_Setup_Activity.checkMyKeyboard: true if any enabled input method comes
     * from this app's package.
     */
    public boolean isKeyboardEnable() {
        mPackageLocal = getPackageName();
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        for (InputMethodInfo inf : mInputMethodManager.getEnabledInputMethodList()) {
            if (inf.getPackageName().equals(mPackageLocal))

                return true;
        }

        return false;
    }
}
