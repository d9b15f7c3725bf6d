@file:JvmName("m_2")

package g7

/**
 * JvmName keeps the Java getter named a; each read asks getInstance() again.
 */
@get:JvmName("a")
val c_2.a: com.google.firebase.remoteconfig.FirebaseRemoteConfig get() = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
