package tk

import android.content.Context
import keyboard.KeyboardStatus

/** Read as KeyboardStatus.isEnabled is: true while the keyboard still has to be set up. */
fun Context.isEnabled(): Boolean = KeyboardStatus.isEnabled(this)
