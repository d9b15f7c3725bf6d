@file:JvmName("m_2")

package g7

/**
 * JvmName keeps the Java getter named a; each read calls f_2.l() again.
 */
@get:JvmName("a")
val c_2.a: f_2 get() = f_2.l()
