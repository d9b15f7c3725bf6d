package com.bralerix.themetry.ui

/** The try-out chat's invitation row was acted on. */
interface TryoutItemStateListener {
    fun onTryoutAction()
}
