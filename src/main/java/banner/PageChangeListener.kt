package banner

/**
 * Page events of a banner, as ViewPager2 reports them.
 */
interface PageChangeListener {
    fun onPageScrollStateChanged(state: Int)

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    fun onPageSelected(position: Int)
}
