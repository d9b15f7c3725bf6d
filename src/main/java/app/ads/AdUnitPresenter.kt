package app.ads

/** The ad units whose ad is on screen now; such a unit is not loaded again until it leaves. */
object AdUnitPresenter {
    private val shown = HashSet<String>()

    fun isShown(unitValue: String): Boolean = unitValue in shown

    fun markShown(unitValue: String) {
        shown.add(unitValue)
    }

    fun markGone(unitValue: String) {
        shown.remove(unitValue)
    }
}
