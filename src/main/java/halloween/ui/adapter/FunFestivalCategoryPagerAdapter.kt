package halloween.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import halloween.data.module.FestivalCategoryItem

/** One greeting list page per festival category; the page reads its category from its tag. */
class FunFestivalCategoryPagerAdapter : PagerAdapter() {
    private val categories = mutableListOf<FestivalCategoryItem>()

    fun setCategories(list: List<FestivalCategoryItem>) {
        categories.clear()
        categories.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount() = categories.size

    override fun getPageTitle(position: Int): CharSequence = categories[position].title

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.fun_festival_list_view, container, false)
        // Set before the page is attached: FunFestivalListView reads it in initView.
        view.tag = categories[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    // Reloaded categories rebuild every page, so each list fetches its new category.
    override fun getItemPosition(obj: Any) = POSITION_NONE
}
