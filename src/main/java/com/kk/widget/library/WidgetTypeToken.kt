/*
 * Gson type token that lets saved JSON be parsed into a Widget.
 */
package com.kk.widget.library

import com.google.gson.reflect.TypeToken
import com.kk.widget.model.Widget

internal class WidgetTypeToken : TypeToken<Widget>()
