package app.utils

import android.util.TypedValue
import android.widget.RemoteViews

/**
 * 通过 setInt 调用目标 View 的 setBackgroundResource()
 */
fun RemoteViews.setBackgroundResource(viewId: Int, resId: Int) {
    // setInt calls the view method by its name, so the string must match a method that RemoteViews
    // allows on the target view.
    setInt(viewId, "setBackgroundResource", resId)
}

/**
 * 以 px 为单位设置文字大小，数值经 [unitsToPx] 换算
 */
fun RemoteViews.setTextSize(viewId: Int, textSizeUnit: Int) {
    // The size is in raw px, scaled by screen width rather than density. For example, 14 on a 1080
    // px wide screen gives 42 px.
    setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_PX, unitsToPx(textSizeUnit))
}
