package handle

import layer.BitmapLayer
import layer.Layer

/** Makes the layer the story's background: it can't be picked, moved or deleted. */
fun BitmapLayer.asBackground(): BitmapLayer = apply { selectable = false }

fun Layer.isPremium(): Boolean = premium
