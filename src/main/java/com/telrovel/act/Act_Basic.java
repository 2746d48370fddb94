package com.telrovel.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.telrovel.core.AppLog;
import com.telrovel.motoparking.app.R;
import com.telrovel.widget.UiWaiting;

public class Act_Basic extends Activity {

    protected String tag;
    protected ViewGroup contentContainer;

    private Dialog               dialog;
    private UiWaiting            waitingView;
    private ViewGroup            waitingParent;

    public Act_Basic() {
        // tag stays empty until onCreate sets it to the subclass name.
        this.tag = "";
        this.contentContainer = null;
        this.dialog = null;
    }

    protected Dialog createDialog(final int contentViewId) {
        this.dialog = new Dialog(this, R.style.ThemeDialogCustom);
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(contentViewId);
        this.dialog.setCancelable(true);
        final WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.copyFrom(this.dialog.getWindow().getAttributes());
        // Translucent format, dim behind at half strength, full width, wrapped height, pinned to
        // the bottom. Assigning flags replaces every flag copied from the window.
        attributes.format = -3;
        attributes.dimAmount = 0.5f;
        attributes.flags = 2;
        attributes.width = -1;
        attributes.height = -2;
        attributes.gravity = 80;
        this.dialog.getWindow().setAttributes(attributes);
        return this.dialog;
    }

    public boolean isNetworkAvailable() {
        // True when Wi-Fi is switched on, even without a connection, or when the active network is
        // connected or connecting. False when neither service is available.
        final ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService("connectivity");
        final WifiManager wifiManager = (WifiManager) this.getSystemService("wifi");
        boolean b = wifiManager != null && wifiManager.isWifiEnabled();
        if (connectivityManager != null) {
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                b = (b || activeNetworkInfo.isConnectedOrConnecting());
            }
        }
        return b;
    }

    protected void openActivity(final Class<?> clazz, final boolean b) {
        final Intent intent = new Intent();
        intent.setClass(this, clazz);
        this.startActivity(intent);
        if (b) {
            this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        }
    }

    protected void showWaiting(final ViewGroup waitingParent, final String text) {
        // Any earlier overlay is removed first so at most one exists; a null parent leaves no
        // overlay shown.
        this.hideWaiting();
        this.waitingParent = waitingParent;
        if (this.waitingParent != null) {
            (this.waitingView = new UiWaiting(this)).setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            this.waitingView.setText(text);
            this.waitingView.setVisibility(0);
            this.waitingParent.addView(this.waitingView);
            this.waitingView.setSpinning(true);
        }
    }

    protected void hideWaiting() {
        if (this.waitingParent != null && this.waitingView != null) {
            this.waitingView.setSpinning(false);
            this.waitingView.setText("");
            this.waitingView.setVisibility(4);
            this.waitingParent.removeView(this.waitingView);
            this.waitingView = null;
            this.waitingParent = null;
        }
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tag = this.getClass().getSimpleName();
        // Subclasses call super.onCreate before setContentView, as the no-title request requires.
        this.requestWindowFeature(1);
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
