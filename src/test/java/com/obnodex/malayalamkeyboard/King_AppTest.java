/*
 * Robolectric tests of the splash, setup and home screens against a faked input-method state.
 * keyboard() fills the shadowed InputMethodManager's enabled list and writes DEFAULT_INPUT_METHOD
 * in secure settings. Each test then builds an activity, clicks its rows and checks the started
 * intents, toasts, dialogs and blink image through shadows. Several tests change the keyboard
 * state after creation to act as the user visiting system settings. Ad checks read the activity's
 * interstitial by reflection: in this build loadAd marks it loaded, and show() clears that and
 * posts the close callback to the main looper.
 */
package com.obnodex.malayalamkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.InterstitialAd;
import com.obnodex.malayalamkeyboard.utils.King_FontsOverride;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class King_AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String pkg = context.getPackageName();

    /** Host state: this package's input method enabled or not, and named as the default or not. */
    private void keyboard(boolean enabled, boolean isDefault) {
        // The enabled list is either one InputMethodInfo for this package, with service pkg.Ime,
        // or empty.
        shadowOf(context.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(enabled
                ? Collections.singletonList(new InputMethodInfo(pkg, pkg + ".Ime", "Ime", null))
                : Collections.<InputMethodInfo>emptyList());
        // The default IME is stored as a flattened component, "package/.Class"; the not-default
        // case names another package, com.other.keyboard/.Ime.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? pkg + "/.Ime" : "com.other.keyboard/.Ime");
    }

    /**
     * setup() runs create, start, resume and visible, so any redirect made while the screen opens
     * has already happened when this returns.
     */
    private King_Setup_Activity setup() {
        return Robolectric.buildActivity(King_Setup_Activity.class).setup().get();
    }

    /**
     * Pops the next intent from the shadow's queue, so a second call gives the following one; null
     * means nothing was started.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Works because the toast's view in this build is a TextView; throws NullPointerException when
     * no toast was shown.
     */
    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static boolean adLoaded(King_Setup_Activity setup) {
        // Reads the private field mInterstitialAd by name, so renaming that field breaks these
        // tests.
        return ReflectionHelpers.<InterstitialAd>getField(setup, "mInterstitialAd").isLoaded();
    }

    private String splashTo(boolean enabled, boolean isDefault) {
        keyboard(enabled, isDefault);
        Activity splash = Robolectric.buildActivity(King_SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The splash must finish itself once the three idle seconds have passed, not merely start
        // the next screen.
        assertTrue(splash.isFinishing());
        return started(splash);
    }

    @Test
    public void splashOpensSetupUnlessThisKeyboardIsEnabledAndDefault() {
        // Only enabled plus default leads home; enabled but not default still goes to setup.
        assertEquals(King_Setup_Activity.class.getName(), splashTo(false, false));
        assertEquals(King_HomeActivity.class.getName(), splashTo(true, true));
        assertEquals(King_Setup_Activity.class.getName(), splashTo(true, false));
    }

    @Test
    public void fontOverrideReplacesTheTypefaceField() {
        // Typeface.DEFAULT is a static field, so the finally block puts the old value back for the
        // tests that follow.
        Typeface old = Typeface.DEFAULT;
        try {
            King_FontsOverride.setDefaultFont(context, "DEFAULT", "fonts/king_simpo.ttf");
            // The shadow keeps the asset path as the family name, which shows that the field now
            // holds the asset typeface.
            assertEquals("fonts/king_simpo.ttf", shadowOf(Typeface.DEFAULT).getFontDescription().getFamilyName());
        } finally {
            ReflectionHelpers.setStaticField(Typeface.class, "DEFAULT", old);
        }
    }

    @Test
    public void setupOpensWithHiddenBlinkAndAnAdRequest() {
        keyboard(false, false);
        King_Setup_Activity setup = setup();
        assertEquals(View.GONE, setup.image_blink.getVisibility());
        // Loaded straight after creation means the ad was already requested while the screen
        // opened.
        assertTrue(adLoaded(setup));
    }

    @Test
    public void setupSkipsToHomeWhenAlreadyDefault() {
        keyboard(true, true);
        King_Setup_Activity setup = setup();
        // With the keyboard already default, setup forwards to home and finishes during setup().
        assertEquals(King_HomeActivity.class.getName(), started(setup));
        assertTrue(setup.isFinishing());
    }

    /** Clicks the enable row and the dialog's positive button; returns the started settings request. */
    private ShadowActivity.IntentForResult enableThroughDialog(King_Setup_Activity setup) {
        // Needs the keyboard disabled; when it is enabled this row shows a toast and no dialog,
        // and the cast below fails.
        setup.mLayoutEnable.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(setup.getString(R.string.txt_title), dialog.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, setup.image_blink.getVisibility());
        // getCreatedFromResId tells which drawable resource the blink image was last set from.
        assertEquals(R.drawable.ic_enable, shadowOf(setup.image_blink.getDrawable()).getCreatedFromResId());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return shadowOf(setup).getNextStartedActivityForResult();
    }

    @Test
    public void enableRowDialogOpensInputMethodSettings() {
        keyboard(false, false);
        ShadowActivity.IntentForResult request = enableThroughDialog(setup());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, request.intent.getAction());
        // The same request code is fed back through onActivityResult in the tests below.
        assertEquals(King_Setup_Activity.REQ_SELECT, request.requestCode);
    }

    @Test
    public void returnFromSettingsUnlocksSelectRow() {
        keyboard(false, false);
        King_Setup_Activity setup = setup();
        ShadowActivity.IntentForResult request = enableThroughDialog(setup);
        // The state changes while the settings screen is open; RESULT_CANCELED is sent back, so
        // the unlock must not depend on the result code.
        keyboard(true, false);
        shadowOf(setup).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        setup.mLayoutSelect.performClick();
        assertEquals(R.drawable.ic_select, shadowOf(setup.image_blink.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void returnFromSettingsWithKeyboardDisabledLocksSelectRow() {
        keyboard(true, false);
        King_Setup_Activity setup = setup();
        keyboard(false, false);
        // Called directly after the keyboard was disabled, so the lock on the select row must come
        // from the check made on return.
        setup.onActivityResult(King_Setup_Activity.REQ_SELECT, Activity.RESULT_OK, null);
        setup.mLayoutSelect.performClick();
        assertEquals(setup.getString(R.string.txt_select_toast), latestToast());
        assertEquals(View.GONE, setup.image_blink.getVisibility());
    }

    @Test
    public void selectRowShowsPickerWhenEnabled() {
        keyboard(true, false);
        King_Setup_Activity setup = setup();
        setup.mLayoutSelect.performClick();
        assertEquals(View.VISIBLE, setup.image_blink.getVisibility());
        assertEquals(R.drawable.ic_select, shadowOf(setup.image_blink.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void finishRowShowsInterstitialThenHome() {
        keyboard(true, false);
        King_Setup_Activity setup = setup();
        // The default is set only after creation, so the finish row must read the state at click
        // time; with the keyboard enabled but not default the same click gives the enable toast
        // instead.
        keyboard(true, true);
        setup.mLayoutFinish.performClick();
        // The ad has been shown, since show() clears loaded, but home waits for the close
        // callback.
        assertFalse(adLoaded(setup));
        assertNull(started(setup));
        // Running the posted close callback starts home, finishes setup and requests a fresh ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(King_HomeActivity.class.getName(), started(setup));
        assertTrue(setup.isFinishing());
        assertTrue(adLoaded(setup));
    }

    @Test
    public void lockedRowsShowToasts() {
        keyboard(true, false);
        King_Setup_Activity setup = setup();
        // The keyboard is already enabled, so the enable row is locked: toast, no dialog.
        setup.mLayoutEnable.performClick();
        assertEquals(setup.getString(R.string.txt_enable_toast), latestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Both rows give the same text, so without the reset the earlier toast would satisfy the
        // next check.
        ShadowToast.reset();
        setup.mLayoutFinish.performClick();
        assertEquals(setup.getString(R.string.txt_enable_toast), latestToast());
        assertNull(started(setup));
        keyboard(false, false);
        // A second setup screen, built with the keyboard disabled, because only then is the select
        // row locked.
        setup().mLayoutSelect.performClick();
        assertEquals(setup.getString(R.string.txt_select_toast), latestToast());
    }

    @Test
    public void backLeavesSetupOnTheSecondPress() {
        keyboard(false, false);
        King_Setup_Activity setup = setup();
        // The first Back only warns; a second press straight after it finishes the screen.
        setup.onBackPressed();
        assertEquals("Press Back again to Exit App", latestToast());
        assertFalse(setup.isFinishing());
        setup.onBackPressed();
        assertTrue(setup.isFinishing());
    }

    @Test
    public void defaultImeMatchesByPackageOfTheFlattenedComponent() {
        // Null and empty values never match; the value matches when the part before '/' is this
        // package.
        assertFalse(King_Setup_Activity.isThisKeyboardSetAsDefaultIME(null, pkg));
        assertFalse(King_Setup_Activity.isThisKeyboardSetAsDefaultIME("", pkg));
        assertTrue(King_Setup_Activity.isThisKeyboardSetAsDefaultIME(pkg + "/.Ime", pkg));
        assertFalse(King_Setup_Activity.isThisKeyboardSetAsDefaultIME("com.other.keyboard/.Ime", pkg));
    }

    @Test
    public void homeOpens() {
        Activity home = Robolectric.buildActivity(King_HomeActivity.class).setup().get();
        // The home layout's first child under the content root must be the TextView showing
        // txt_home.
        TextView text = (TextView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(home.getString(R.string.txt_home), text.getText().toString());
    }
}
