package icontag

import android.view.View
import android.widget.ImageView
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Shows a resource's corner tag ("new", "hot") from the tags the server sends; the first known tag
 * wins, and with none the tag view is hidden.
 */
object IconTagBinder {
    fun bind(view: ImageView, tags: List<String>?) {
        val res = tags?.firstNotNullOfOrNull { tagIcon(it) }
        if (res == null) {
            view.visibility = View.GONE
        } else {
            view.setImageResource(res)
            view.visibility = View.VISIBLE
        }
    }

    private fun tagIcon(tag: String): Int? = when (tag.lowercase()) {
        "new" -> R.drawable.ic_icon_tag_new
        "hot" -> R.drawable.ic_icon_tag_hot
        else -> null
    }
}
