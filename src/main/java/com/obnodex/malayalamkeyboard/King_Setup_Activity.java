/*
 * Walks the user through three setup steps for this app's keyboard: enable its input method in
 * system settings, pick it as the current input method, then finish to the home screen. Two
 * boolean flags gate the enable and select rows. They are refreshed from the enabled input method
 * list in onCreate, onActivityResult and onResume. The finish row reads the system default input
 * method setting instead. An interstitial ad is loaded at creation; when the user finishes and the
 * ad is ready, it is shown first, and its close callback opens the home screen. If this keyboard
 * is already the default at startup, the activity goes straight to home.
 */
package com.obnodex.malayalamkeyboard;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.muddzdev.styleabletoast.StyleableToast;

public class King_Setup_Activity extends AppCompatActivity {
    /**
     * The three step rows; each shakes once after an 800 ms delay on creation, and each click
     * handler below checks its own condition before acting.
     */
    LinearLayout mLayoutEnable, mLayoutSelect, mLayoutFinish;
    /**
     * mKeyboardNotEnabled is true while no input method of this package is enabled; mKeyboardEnabled
     * is true once one is. Exactly one of the two is true after each check.
     */
    boolean mKeyboardEnabled, mKeyboardNotEnabled;
    /**
     * Counts back presses: the first shows a toast and the second exits. It is never reset, so
     * once it reaches 1 any later press exits.
     */
    int backCount = 0;
    /**
     * Both are filled in by checkMyKeyboard, and the manager also by showInputMethodPicker.
     */
    InputMethodManager mInputMethodManager;
    String mPackageLocal;

    /**
     * Hint image, hidden until the enable or select row is tapped, then set to that step's icon
     * and pulsed.
     */
    ImageView image_blink;
    MaterialStyledDialog.Builder mSecurityDialog;

    /**
     * Request code for the input method settings screen; onActivityResult matches it to re-run the
     * enabled check.
     */
    final static int REQ_SELECT = 0;


    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.king_activity_setup);

        // Loading starts here so the ad has the whole setup time to become ready before the finish
        // row checks isLoaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(
                "ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);


        mLayoutEnable = findViewById(R.id.layout_enable_keyboard);
        mLayoutSelect = findViewById(R.id.layout_select_keyboard);
        mLayoutFinish = findViewById(R.id.layout_finish_keyboard);

        image_blink = findViewById(R.id.img_blink);

        image_blink.setVisibility(View.GONE);

        YoYo.with(Techniques.Shake)
                .repeat(0)
                .delay(800)
                .playOn(mLayoutEnable);

        YoYo.with(Techniques.Shake)
                .repeat(0)
                .delay(800)
                .playOn(mLayoutSelect);

        YoYo.with(Techniques.Shake)
                .repeat(0)
                .delay(800)
                .playOn(mLayoutFinish);



        // Already the default input method, so setup is skipped; finish() only schedules the
        // close, so the setup below still runs on this instance.
        if (isThisKeyboardSetAsDefaultIME(this)) {
            startActivity(new Intent(this, King_HomeActivity.class));
            Log.d("TAG", "true");
            finish();

        }

        // Starting state comes from the enabled input method list; onResume checks it again, so
        // returning to this screen after enabling elsewhere still unlocks the select row.
        if (!checkMyKeyboard()) {
            mKeyboardNotEnabled = true;
            mKeyboardEnabled = false;

        } else {


            mKeyboardEnabled = true;
            mKeyboardNotEnabled = false;

        }

        // While not enabled, opens a non-cancelable dialog whose positive button launches the
        // system input method settings; once enabled, a toast is shown instead.
        mLayoutEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyboardNotEnabled) {
                    mSecurityDialog = new MaterialStyledDialog.Builder(King_Setup_Activity.this)
                            .setHeaderColor(R.color.dot_active)
                            .setHeaderDrawable(R.drawable.ic_popup)
                            .withDialogAnimation(true)
                            .setCancelable(false)
                            .setTitle(R.string.txt_title)
                            .setDescription(R.string.txt_description)

                            .setPositiveText(getString(R.string.enable_txt2))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                                    // Started for a result so that returning from settings
                                    // triggers onActivityResult and updates the flags.
                                    startActivityForResult(intent, REQ_SELECT);

                                }
                            })
                            .setNegativeText(getString(R.string.txt_themes_dialog_no))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            });

                    mSecurityDialog.show();

                    image_blink.setImageResource(R.drawable.ic_enable);
                    image_blink.setVisibility(View.VISIBLE);
                    // About fifty one-second pulses draw attention to the hint while the user is
                    // in the dialog or settings.
                    YoYo.with(Techniques.Pulse)
                            .repeat(50)
                            .duration(1000)

                            .playOn(image_blink);


                } else {
                    new StyleableToast.Builder(getApplicationContext())
                            .text(getString(R.string.txt_enable_toast))
                            .textColor(Color.WHITE)
                            .backgroundColor(Color.MAGENTA)
                            .show();
                }
            }
        });

        // Selection is only offered after enabling, because the system picker lists only enabled
        // input methods.
        mLayoutSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyboardEnabled) {

                    // Choosing the active input method happens in the system picker, not in this
                    // app.
                    showInputMethodPicker();
                    image_blink.setImageResource(R.drawable.ic_select);
                    image_blink.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.Pulse)
                            .repeat(50)
                            .duration(1000)

                            .playOn(image_blink);


                } else {
                    new StyleableToast.Builder(getApplicationContext())
                            .text(getString(R.string.txt_select_toast))
                            .textColor(Color.WHITE)
                            .backgroundColor(Color.MAGENTA)
                            .show();
                }
            }
        });

        // Gated on the secure default input method setting rather than the flags, since an enabled
        // keyboard may still not be the selected one.
        mLayoutFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isThisKeyboardSetAsDefaultIME(King_Setup_Activity.this)) {

                    // If the ad is ready it is shown and navigation waits for onAdClosed;
                    // otherwise home opens at once.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Intent intent = new Intent(King_Setup_Activity.this, King_HomeActivity.class);
                        startActivity(intent);
                        Log.d("TAG", "true");
                        finish();
                    }

                } else {

                    new StyleableToast.Builder(getApplicationContext())
                            .text(getString(R.string.txt_enable_toast))
                            .textColor(Color.WHITE)
                            .backgroundColor(Color.MAGENTA)
                            .show();
                }

                // Attached on every tap, whichever branch ran; closing the ad requests a fresh
                // one, then opens home and closes this screen.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        requestNewInterstitial();
                        Intent intent = new Intent(King_Setup_Activity.this, King_HomeActivity.class);
                        startActivity(intent);
                        Log.d("TAG", "true");
                        finish();
                    }
                });


            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not read; the state is taken from the enabled input method list
        // instead.
        if (requestCode == REQ_SELECT) {

            if (!checkMyKeyboard()) {
                mKeyboardNotEnabled = true;
                mKeyboardEnabled = false;

            } else {

                mKeyboardEnabled = true;
                mKeyboardNotEnabled = false;

            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard may have been enabled or disabled elsewhere while this screen was away.
        mKeyboardEnabled = checkMyKeyboard();
        mKeyboardNotEnabled = !mKeyboardEnabled;
    }

    @Override
    public void onBackPressed() {
        // Example: first press, backCount is 0, so a toast shows and backCount becomes 1; the
        // second press reaches super.onBackPressed and exits.
        if (backCount >= 1) {
            super.onBackPressed();
            finish();


        } else {

            backCount++;
            new StyleableToast.Builder(getApplicationContext())
                    .text("Press Back again to Exit App")
                    .textColor(Color.WHITE)
                    .backgroundColor(Color.MAGENTA)
                    .show();
        }
    }


    /**
     * True as soon as any enabled input method belongs to this app's package; an empty list
     * returns false. Being enabled does not mean being selected as default.
     */
    public boolean checkMyKeyboard() {
        mPackageLocal = getPackageName();
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        for (InputMethodInfo inf : mInputMethodManager.getEnabledInputMethodList()) {
            if (inf.getPackageName().equals(mPackageLocal))

                return true;
        }

        return false;
    }


    private void showInputMethodPicker() {

        // Uses the application context's service and skips the call if none is returned.
        this.mInputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
            mInputMethodManager.showInputMethodPicker();
        }
    }

    /**
     * DEFAULT_INPUT_METHOD holds a flattened component name, for example "com.example/.Ime", which
     * the overload below compares by package.
     */
    public static boolean isThisKeyboardSetAsDefaultIME(Context context) {
        final String flattenKeyboard = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);

        final String packageForKeyboard = context.getPackageName();

        return isThisKeyboardSetAsDefaultIME(flattenKeyboard, packageForKeyboard);
    }

    public static boolean isThisKeyboardSetAsDefaultIME(final String flattenKeyboard, final
    String packageForKeyboard) {

        // Covers both null and "" when no default is recorded.
        if (TextUtils.isEmpty(flattenKeyboard)) {
            return false;
        }
        // For "com.example/.Ime" this gives package "com.example", which then must equal this
        // app's package name.
        final ComponentName ime = ComponentName.unflattenFromString(flattenKeyboard);

        return ime.getPackageName().equals(packageForKeyboard);
    }

    public class InputMethodChangeReceiver extends BroadcastReceiver {
        public InputMethodChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }


    /**
     * Replaces the ad that was just shown, since an interstitial can only be shown once per load.
     */
    protected void requestNewInterstitial() {

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }


}
