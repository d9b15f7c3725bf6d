package com.bralerix.app.main.mine.download

/**
 * The edit mode a Mine page hands to the child pages it hosts (EditableBindingFragment
 * .attachEditManager), so that they follow it.
 */
class EditManager
