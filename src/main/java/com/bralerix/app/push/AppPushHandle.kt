package com.bralerix.app.push

import android.content.Intent
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bralerix.app.main.MainActivity
import com.bralerix.app.main.PositionListener

/**
 * Routes a notification's intent that reaches the main screen: a theme pack opens its push dialog
 * over the themes tab, the other resource kinds open their detail through PushProxyActivity, and a
 * push that only names a tab ("key_target") switches to it.
 */
class AppPushHandle {

    private var activity: MainActivity? = null
    private var positionListener: PositionListener? = null

    fun attach(activity: MainActivity, positionListener: PositionListener) {
        this.activity = activity
        this.positionListener = positionListener
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                this@AppPushHandle.activity = null
                this@AppPushHandle.positionListener = null
            }
        })
    }

    fun onProcess(intent: Intent) {
        val host = activity ?: return
        val type = (intent.extras?.get(KEY_PUSH_TYPE)?.toString()).toPushType()
        val key = intent.getStringExtra(KEY_RESOURCE_KEY)
        // The intent is kept through setIntent, so its push is handled once only.
        intent.removeExtra(KEY_PUSH_TYPE)
        Log.i(TAG, "onProcess: type = $type, key = $key")
        if (PushType.isSupported(type) && !key.isNullOrEmpty()) {
            PushTracker.trackClick(type, key, intent.getStringExtra(KEY_PUSH_TITLE) ?: "")
            if (type == PushType.THEME_PACK) {
                positionListener?.onPositionSelected(TAB_THEME)
                PushThemePackDialogFragment.newInstance(SOURCE_PUSH, key)
                    .showAllowingStateLoss(host.supportFragmentManager, TAG)
            } else {
                host.startActivity(PushProxyActivity.newIntent(host, type, key))
            }
        } else if (intent.hasExtra(KEY_TARGET)) {
            positionListener?.onPositionSelected(intent.getIntExtra(KEY_TARGET, 0))
            intent.removeExtra(KEY_TARGET)
        }
    }

    private companion object {
        const val TAG = "AppPushHandle"
        const val KEY_PUSH_TYPE = "push_type"
        const val KEY_RESOURCE_KEY = "resource_key"
        const val KEY_PUSH_TITLE = "push_title"
        const val KEY_TARGET = "key_target"
        const val SOURCE_PUSH = "push"
        const val TAB_THEME = 2
    }
}
