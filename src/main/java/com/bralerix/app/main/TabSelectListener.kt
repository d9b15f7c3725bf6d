/*
 * Callback contract with a single hook invoked when a tab is selected.
 */
package com.bralerix.app.main

interface TabSelectListener {

    fun onTabSelect()

}
