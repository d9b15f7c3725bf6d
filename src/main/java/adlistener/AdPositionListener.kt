package adlistener

/** A list adapter asks for an ad through this when the ad row at position has none to show. */
interface AdPositionListener {
    fun onAdAbsent(position: Int)
}
