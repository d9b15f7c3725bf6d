/*
 * Joins each widget's type into one underscore-separated string.
 */
package app.track

import com.kk.widget.model.Widget

/**
 * 返回组件类型集合字符串，拼接规则 : 类型_类型_类型
 */
fun joinTypes(list: List<Widget>): String {
    val count = list.size
    val builder = StringBuilder()
    for ((index, widget) in list.withIndex()) {
        builder.append(widget.type)
        // No separator after the last item: types a, b give "a_b"; an empty list gives "".
        if (index != count - 1) {
            builder.append("_")
        }
    }
    return builder.toString()
}
