/*
 * Runnable that UiWaiting posts to start its rotate animation on the icon.
 */
package com.telrovel.widget;

class WaitingAnimationStarter implements Runnable {
	final UiWaiting owner;

	WaitingAnimationStarter(UiWaiting owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.animIcon.startAnimation(owner.rotateAnimation);
	}
}
