/*
 * Converts a nullable string to a push type number through PushTypeMapper.
 */
package com.bralerix.app.push

fun String?.toPushType(): Int {
    return PushTypeMapper.converter.typeOf(this)
}
