package com.telrovel.act;

/**
 * Run by Act_Init's DelayedTask once the start screen has been shown long enough.
 */
class InitRunnable implements Runnable {
    final Act_Init owner;

    InitRunnable(Act_Init owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only forwards to openMain; owner is held until the task runs.
        owner.openMain();
    }
}
