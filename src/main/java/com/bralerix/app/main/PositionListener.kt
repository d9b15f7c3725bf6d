/*
 * Callback contract notified with the index of a newly selected position.
 */
package com.bralerix.app.main

interface PositionListener {
    fun onPositionSelected(position: Int)
}
