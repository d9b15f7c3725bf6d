package com.bralerix.zallerio

import android.content.Context
import android.content.Intent
import app.util.TransientStore
import com.bralerix.app.consts.PageStyleConfig
import com.bralerix.zallerio.dialog.ZalleRioContentDialog1Activity
import com.bralerix.zallerio.dialog.ZalleRioContentDialog2Activity
import com.bralerix.zallerio.dialog.ZalleRioContentDialog3Activity
import com.bralerix.zallerio.model.ZalleRioResouce

/**
 * Opens the cool-font detail page (each variant reports itself as "ZalleRioContentActivity") for
 * one font: the page style of the remote "cf_detail_na_test" test picks the variant, 0 (the
 * default) the letter grid of ZalleRioContentDialogActivity, 1 to 3 ZalleRioContentDialog1/2/3Activity,
 * 4 the swipe feed of ZalleRioContentFeedActivity. The list the font was picked from, its category key,
 * paging offset and whether it came from the mixed feed go along under the names the letter page
 * reads, so the detail can hand them on.
 */
object ZalleRioContentActivity {
    const val KEY_RESOURCE = "key_resource"
    const val KEY_SOURCE = "key_source"
    const val KEY_FONT_LIST = "kv_cool_font_list"
    const val EXTRA_CATEGORY_KEY = "extra_cool_font_category_key"
    const val EXTRA_OFFSET = "extra_cool_font_offset"
    const val EXTRA_IS_MIX = "extra_is_mix"

    fun newIntent(context: Context, resource: ZalleRioResouce, source: String?): Intent {
        // A font opened without a list must not page through an earlier open's list.
        TransientStore.remove(KEY_FONT_LIST)
        return Intent(context, variant())
            .putExtra(KEY_RESOURCE, resource)
            .putExtra(KEY_SOURCE, source.orEmpty())
    }

    fun newIntent(
        context: Context,
        resource: ZalleRioResouce,
        source: String?,
        list: List<ZalleRioResouce>?,
        key: String? = null,
        isPaging: Boolean = false,
        offset: Int = 0,
    ): Intent {
        val intent = newIntent(context, resource, source)
        if (!list.isNullOrEmpty()) {
            TransientStore.put(KEY_FONT_LIST, ArrayList(list))
        }
        return intent.putExtra(EXTRA_CATEGORY_KEY, key)
            .putExtra(EXTRA_IS_MIX, isPaging)
            .putExtra(EXTRA_OFFSET, offset)
    }

    /** From a list of fonts loaded from its start: the next page starts after them. */
    fun createIntent(
        context: Context,
        resource: ZalleRioResouce,
        pageName: String?,
        list: List<ZalleRioResouce>?,
        key: String?,
    ): Intent = newIntent(context, resource, pageName, list, key, offset = list?.size ?: 0)

    private fun variant(): Class<*> = when (PageStyleConfig.getConfig(PageStyleConfig.NAME_COOL_FONT_DETAIL).pageStyle) {
        1 -> ZalleRioContentDialog1Activity::class.java
        2 -> ZalleRioContentDialog2Activity::class.java
        3 -> ZalleRioContentDialog3Activity::class.java
        4 -> ZalleRioContentFeedActivity::class.java
        else -> ZalleRioContentDialogActivity::class.java
    }
}
