package com.bralerix.app.detail.britenix

import android.app.Activity
import android.content.Context
import android.content.Intent
import britenix.BritenixType
import com.bralerix.app.main.britenix.single.BritenixSingleItemContentActivity
import com.bralerix.app.main.britenix.single.TalleTorSingleContentActivity

/** Opens a britenix item's detail by its content key (e.g. from Mine or the keyboard). */
object BritenixDetailNavigator {

    /**
     * The detail page for the key; null when the key is empty. contentType is the BritenixType
     * value: text art has its single-item page, kaomoji and quotes the page of their type.
     */
    fun getIntent(context: Context, contentKey: String?, contentType: Int, session: String): Intent? {
        if (contentKey.isNullOrEmpty()) return null
        if (contentType != BritenixType.TEXT_ART.value) {
            return BritenixSingleItemContentActivity.createKeyIntent(context, contentType, contentKey, session)
        }
        return TalleTorSingleContentActivity.createKeyIntent(context, contentKey, session)
    }

    fun openDetail(activity: Activity, contentKey: String?, contentType: Int, session: String) {
        getIntent(activity, contentKey, contentType, session)?.let { activity.startActivity(it) }
    }
}
