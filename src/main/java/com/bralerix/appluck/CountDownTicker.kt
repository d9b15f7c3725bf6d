/*
 * Passes the CountDownTimer callbacks to AppluckTimeManager: milliseconds left go to updateTick,
 * and the finish goes to onReward.
 */
package com.bralerix.appluck

import android.os.CountDownTimer

class CountDownTicker(
    millisInFuture: Long,
    private val manager: AppluckTimeManager,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        manager.updateTick(millisUntilFinished)
    }

    override fun onFinish() {
        manager.onReward()
    }
}
