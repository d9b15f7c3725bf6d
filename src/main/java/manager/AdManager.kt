package manager

import android.content.Context
import com.google.android.gms.ads.MobileAds

/** The AdMob SDK's state: its loaders refuse to load until it is initialized. */
class AdManager private constructor() {
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    fun initialize(context: Context, onInitialized: () -> Unit) {
        MobileAds.initialize(context) {
            initialized = true
            onInitialized()
        }
    }

    companion object {
        val manager = AdManager()
    }
}
