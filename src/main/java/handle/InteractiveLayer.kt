package handle

import android.view.MotionEvent

/** A layer that takes touches (the handles around a picked layer). */
interface InteractiveLayer {
    /** True when the touch landed on one of its handles (the pick is then kept). */
    fun onTouchDown(x: Float, y: Float): Boolean

    fun onTouchUp(x: Float, y: Float)

    fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean

    fun onTap(x: Float, y: Float): Boolean
}
