/*
 * FrameLayout that shows one inflated layout at a time, replacing the previous one and optionally
 * animating the new one in.
 */
package com.telrovel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public class UiContainer extends FrameLayout {
	public int currentLayoutId = 0;
	private Context context;
	View currentView = null;

	public UiContainer(Context context) {
		super(context);

		this.context = context;
	}

	public UiContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	public View showLayout(int layout, int animationId) {
		
		if(currentLayoutId != 0){
			// 清除目前顯示的UI
			removeAllViews(); 
			
		}
		
		currentView = null;
		currentLayoutId = layout;
		Animation animation = null;
		
		if(animationId > 0){
			animation = AnimationUtils.loadAnimation(context, animationId);
		}
		
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Inflating without a parent drops the root element's layout_ attributes, and addView then
		// applies FrameLayout defaults.
		currentView = inflater.inflate(layout, null);
		addView(currentView);
		
		// 強制設定顯示格式
		measure(0, 0);
		// Before the first layout pass getWidth and getHeight are 0, so Math.max keeps sizes from
		// going negative: width 0 with 8 padding on each side gives 0, not -16.
		currentView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
		
		// 元件啟動動畫
		if(animationId > 0){
			currentView.startAnimation(animation);
		}

		return currentView;
	}	
}
