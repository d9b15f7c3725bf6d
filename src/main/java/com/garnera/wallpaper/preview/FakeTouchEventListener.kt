package com.garnera.wallpaper.preview

import android.view.MotionEvent

/** A screen that takes touches passed on to it from a view laid over it (the preview guide). */
interface FakeTouchEventListener {
    fun onFakeTouchEvent(fakeEvent: MotionEvent)
}
