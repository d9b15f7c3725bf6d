package com.bralerix.app.detail.britenix

import android.app.Activity
import com.bralerix.app.main.britenix.list.BritenixViewItem
import com.bralerix.app.main.britenix.single.TalleTorSingleContentActivity

/** Opens the detail of a britenix item shown in a list. */
object BritenixDetailHelper {
    fun openDetail(activity: Activity, item: BritenixViewItem, pageName: String) {
        activity.startActivity(TalleTorSingleContentActivity.createItemIntent(activity, item, pageName))
    }
}
