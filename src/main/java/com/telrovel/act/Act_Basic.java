/*
 * Base activity for the app's screens. onCreate sets tag to the runtime subclass name, drops the
 * title bar and logs; every lifecycle method logs under that tag, so tag is empty until onCreate.
 * It also offers a bottom dialog over a dimmed background, a network check, and opening another
 * activity with a slide animation. A full-size waiting overlay is added to a given parent by
 * showWaiting and removed by hideWaiting.
 */
package com.telrovel.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.telrovel.core.AppLog;
import com.telrovel.motoparking.app.R;
import com.telrovel.widget.UiWaiting;

public class Act_Basic extends Activity {

    protected String tag;
    /**
     * Null here; subclasses that set it can pass it to showWaiting.
     */
    protected ViewGroup contentContainer;

    private Dialog               dialog;
    private UiWaiting            waitingView;
    private ViewGroup            waitingParent;

    public Act_Basic() {
        this.tag = "";
        this.contentContainer = null;
        this.dialog = null;
    }

    /**
     * Replaces any dialog kept from an earlier call; the dialog is returned without being shown.
     */
    protected Dialog createDialog(final int contentViewId) {
        this.dialog = new Dialog(this, R.style.ThemeDialogCustom);
        // The no-title feature must be requested before setContentView.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(contentViewId);
        this.dialog.setCancelable(true);
        final WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.copyFrom(this.dialog.getWindow().getAttributes());
        attributes.format = PixelFormat.TRANSLUCENT;
        attributes.dimAmount = 0.5f;
        // The assignment replaces every flag copied above with only FLAG_DIM_BEHIND, which the
        // dimAmount of 0.5 relies on.
        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, content height, anchored to the bottom of the screen.
        attributes.gravity = Gravity.BOTTOM;
        this.dialog.getWindow().setAttributes(attributes);
        return this.dialog;
    }

    public boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        final WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        // Enabled Wi-Fi alone counts as available, even with no connection. Otherwise the active
        // network must be connected or connecting.
        boolean available = wifiManager != null && wifiManager.isWifiEnabled();
        if (connectivityManager != null) {
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                available = (available || activeNetworkInfo.isConnectedOrConnecting());
            }
        }
        return available;
    }

    protected void openActivity(final Class<?> clazz, final boolean animate) {
        final Intent intent = new Intent();
        intent.setClass(this, clazz);
        this.startActivity(intent);
        if (animate) {
            // The new screen slides in from the right while this one slides out to the left.
            this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        }
    }

    protected void showWaiting(final ViewGroup waitingParent, final String text) {
        // Keeps one overlay at a time by removing any earlier one first. A null parent leaves
        // nothing shown.
        this.hideWaiting();
        this.waitingParent = waitingParent;
        if (this.waitingParent != null) {
            this.waitingView = new UiWaiting(this);
            this.waitingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            this.waitingView.setText(text);
            this.waitingView.setVisibility(View.VISIBLE);
            this.waitingParent.addView(this.waitingView);
            // Spinning starts only after the view is attached.
            this.waitingView.setSpinning(true);
        }
    }

    protected void hideWaiting() {
        // Does nothing unless an overlay is up, so repeated calls are harmless no-ops.
        if (this.waitingParent != null && this.waitingView != null) {
            this.waitingView.setSpinning(false);
            this.waitingView.setText("");
            this.waitingView.setVisibility(View.INVISIBLE);
            this.waitingParent.removeView(this.waitingView);
            this.waitingView = null;
            this.waitingParent = null;
        }
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tag = this.getClass().getSimpleName();
        // Must run before any content is set, so subclasses call super.onCreate before their own
        // setContentView, as Act_About and Act_Init do.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppLog.debug(this.tag, "onCreate");
    }

    protected void onDestroy() {
        super.onDestroy();
        AppLog.debug(this.tag, "onDestroy");
    }

    protected void onPause() {
        super.onPause();
        AppLog.debug(this.tag, "onPause");
    }

    protected void onResume() {
        super.onResume();
        AppLog.debug(this.tag, "onResume");
    }
}
