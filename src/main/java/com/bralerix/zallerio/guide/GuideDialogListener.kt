/*
 * Callbacks that report a page title string and a dismissal.
 */
package com.bralerix.zallerio.guide

interface GuideDialogListener {

    fun onPageTitle(title: String)

    fun onDismiss()

}
