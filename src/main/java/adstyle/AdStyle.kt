package adstyle

import android.view.View

/** A native ad layout and the ids of its asset views; a style without an asset keeps NO_ID. */
interface AdStyle {
    fun getLayoutId(): Int

    fun getRatingId(): Int = View.NO_ID

    fun getHeadlineId(): Int = View.NO_ID

    fun getCallToActionId(): Int = View.NO_ID

    fun getStoreId(): Int = View.NO_ID

    fun getAdvertiserId(): Int = View.NO_ID
}
