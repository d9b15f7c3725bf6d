/*
 * Runs the reward countdown for the partner web page. initTimeParams starts a CountDownTicker.
 * Each tick goes to updateTick, which stores the time left and shows it; the finish goes to
 * onReward, which shows the finish view and posts true to reward. As a lifecycle observer it
 * cancels on pause and restarts from the stored time on resume, unless the exit dialog is up.
 * setExitDialogShow also pauses or resumes. canShowRewardExit allows the exit dialog once while
 * time is left.
 */
package com.bralerix.appluck

import app.core.log.LogUtil

import android.os.CountDownTimer
import android.util.Log
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bralerix.widget.ViewVisibilityUtils
import com.synovik.inputmethod.databinding.ActivityPartnerWebPageBinding

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

class AppluckTimeManager(private val mBinding: ActivityPartnerWebPageBinding) : LifecycleEventObserver {
    var oid: String? = null
    var rewardTime: Long = 0
    var requestCode = 0

    private val TAG = "AppluckTimeManager"

    private val _reward = MutableLiveData<Boolean>()
    val reward: LiveData<Boolean> = _reward

    // 是否已经弹出挽留框
    private var isShownExit = false
    // 是否正在进行倒计时
    private var mOnTicking = false
    // 是否弹出挽留框
    private var showExitDialog = false

    private val interval = 1000L

    // 剩余时间
    private var mTime: Long = 0
    private var mTimer: CountDownTimer? = null

    private fun onPause() {
        mTimer?.cancel()
        // Nulling the timer makes the next start build a new ticker from the time left, not the
        // first duration.
        mTimer = null
        mOnTicking = false
    }

    private fun onResume() {
        // After onReward mTime is 0, so a finished countdown is not restarted.
        if (!mOnTicking && mTime > 0) {
            startCountDown(mTime)
        }
    }

    fun onReward() {
        ViewVisibilityUtils.hide(mBinding.tvCountDown)
        ViewVisibilityUtils.show(mBinding.llAppluckFinish)
        _reward.value = true
        // Zero time left keeps resume from restarting and makes canShowRewardExit return false.
        mTime = 0
        mOnTicking = false
    }

    private fun startCountDown(time: Long) {
        if (time <= 0) {
            return
        }
        if (mTimer == null) {
            mTimer = CountDownTicker(time, this, interval)
        }
        mTimer?.start()
        mOnTicking = true
    }

    fun updateTick(time: Long) {
        val context = mBinding.tvCountDown.context
        mTime = time
        // Shows whole seconds, cut down: 4500 ms shows 4.
        mBinding.tvCountDown.text = String.format(context.getString(R.string.appluck_count_down), (time / 1000).toInt())
        if (mBinding.tvCountDown.visibility == View.GONE) {
            ViewVisibilityUtils.show(mBinding.tvCountDown)
        }
    }

    /**
     * Checking has a side effect: the first call with time left returns true and sets isShownExit,
     * so all later calls return false.
     */
    fun canShowRewardExit() = (mTime > 0 && !isShownExit).also { if (it) isShownExit = true }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            Lifecycle.Event.ON_PAUSE -> onPause()
            // While the exit dialog is shown, resume waits; setExitDialogShow(false) restarts the
            // countdown instead.
            Lifecycle.Event.ON_RESUME -> if (!showExitDialog) onResume()
            else -> {}
        }
    }

    fun initTimeParams(requestCode: Int, rewardTimeSeconds: Int, oid: String?) {
        this.requestCode = requestCode
        // Seconds become milliseconds in Long, so 30 gives 30000 with no Int overflow.
        this.rewardTime = rewardTimeSeconds * 1000L
        this.oid = oid
        if (LogUtil.isDebugEnabled()) {
            Log.d(TAG, "requestCode=$requestCode, rewardTime=$rewardTimeSeconds, oid=$oid")
        }
        // Zero or negative seconds start nothing, because startCountDown returns early.
        startCountDown(rewardTime)
    }

    fun setExitDialogShow(show: Boolean) {
        showExitDialog = show
        if (show) {
            onPause()
        } else {
            onResume()
        }
    }
}
