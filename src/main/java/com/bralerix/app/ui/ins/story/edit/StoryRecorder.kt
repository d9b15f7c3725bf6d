package com.bralerix.app.ui.ins.story.edit

import layer.Layer

/**
 * The layers of one story picture, bottom first. The background, once set, is the locked bottom
 * layer ([lockedIndex] 0): it stays under every other layer.
 */
class StoryRecorder {
    val layers: MutableList<Layer> = ArrayList()

    /** The index of the locked background; -1 while there is none. */
    var lockedIndex = -1
        private set

    private var selected: Layer? = null

    fun addLayer(layer: Layer) {
        layers.add(layer)
    }

    /** Replaces the background, or puts it under every layer when there was none. */
    fun setBackground(layer: Layer) {
        if (lockedIndex == 0 && layers.isNotEmpty()) {
            layers[0] = layer
        } else {
            layers.add(0, layer)
            lockedIndex = 0
        }
    }

    fun setSelectedLayer(layer: Layer?) {
        selected = layer
    }
}
