package zf

/** Told when the user picks a tab of the main screen's bottom navigation. */
interface NavigationListener {
    fun onNavigationItemSelected(targetTab: Int)
}
