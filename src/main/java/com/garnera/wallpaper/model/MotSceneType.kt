/*
 * Source-only IntDef that limits annotated ints to the two scene constants below, so lint can flag
 * other values; nothing of it remains at runtime.
 */
package com.garnera.wallpaper.model

import androidx.annotation.IntDef

@IntDef(
    value = [MotSceneType.MOTPHYS, MotSceneType.GRAVITY]
)
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.LOCAL_VARIABLE,
    AnnotationTarget.TYPE
)
annotation class MotSceneType {
    companion object {
        const val MOTPHYS: Int = 0x0001
        const val GRAVITY: Int = 0x0002
    }

}
