/*
 * Callback contract for reacting when the first or second tab is selected.
 */
package com.bralerix.app.main

interface ChangedListener {

    fun onFirstTabSelect()

    fun onSecondTabSelect()

}
