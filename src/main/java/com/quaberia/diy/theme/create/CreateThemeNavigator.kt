package com.quaberia.diy.theme.create

/** The DIY theme editor screen, as its preview steps move back to the tabs or on. */
interface CreateThemeNavigator {
    fun onBack()

    fun onNext()
}
