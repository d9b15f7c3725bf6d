package app.insnav

import android.app.Activity
import android.content.Intent
import com.quaberia.diy.ins.activity.DiyInsActivity
import navigation.IntentExtras

/** Opens the DIY Instagram page (avatar, bio, highlights and story wallpapers). */
object InsNavigator {
    fun openIns(activity: Activity, source: String) {
        val intent = Intent(activity, DiyInsActivity::class.java)
        IntentExtras.putSource(intent, source)
        activity.startActivity(intent)
    }
}
