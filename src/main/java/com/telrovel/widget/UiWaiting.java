/*
 * Waiting overlay built on UiContainer. Construction shows the waiting layout and finds its icon
 * and status text; setSpinning starts or stops a rotate animation on the icon, and setText updates
 * the message. The icon and animation fields are package-visible because WaitingAnimationStarter
 * reads them when it runs.
 */
package com.telrovel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovel.motoparking.app.R;

public class UiWaiting extends UiContainer {
	ImageView animIcon;
	private View waitingView;

	private TextView statusView;
	Animation rotateAnimation = null;
	private final Runnable animationStarter = new WaitingAnimationStarter(this);

	public UiWaiting(Context context) {
		super(context);

		initViews();
	}

	public UiWaiting(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	/**
	 * Runs after the UiContainer constructor has stored the context, which showLayout needs for
	 * inflating.
	 */
	private void initViews() {
		waitingView = showLayout(R.layout.ui_waiting, 0);

		animIcon = (ImageView) findViewById(R.id.animIcon);
		statusView = (TextView) findViewById(R.id.statusMsg);

		rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
	}

	/**
	 * Starting is posted to the icon so it runs after the view is attached; stopping drops a start
	 * not yet run, then clears and resets the animation right away.
	 */
	public void setSpinning(boolean start) {
		if (start) {
			animIcon.post(animationStarter);
		} else {
			animIcon.removeCallbacks(animationStarter);
			animIcon.clearAnimation();
			animIcon.setAnimation(null);
			rotateAnimation.reset();
		}
	}

	@Override
	public void setClickable(boolean clickable) {
		// The inflated child gets the same setting as the container.
		waitingView.setClickable(clickable);

		super.setClickable(clickable);
	}

	public void setText(int textId) {
		statusView.setText(textId);
	}

	public void setText(String text) { 
		statusView.setText(text);
	}

}
