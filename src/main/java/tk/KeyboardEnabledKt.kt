package tk

import android.content.Context
import keyboard.KeyboardStatus

/** True while the keyboard still has to be set up. */
fun Context.needsKeyboardSetup(): Boolean = KeyboardStatus.needsSetup(this)
