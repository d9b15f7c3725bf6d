package qf

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Factories for the app's view models. Most are AndroidViewModels, made with the Application of
 * the owner's activity; [create] with arguments passes them to the view model's constructor.
 */
object ViewModelFactoryProvider {

    @JvmStatic
    fun getFactory(owner: ViewModelStoreOwner): ViewModelProvider.Factory =
        ViewModelProvider.AndroidViewModelFactory.getInstance(applicationOf(owner))

    @JvmStatic
    fun provideFactory(owner: ViewModelStoreOwner): ViewModelProvider.Factory = getFactory(owner)

    @JvmStatic
    fun factoryFor(owner: ViewModelStoreOwner): ViewModelProvider.Factory = getFactory(owner)

    @JvmStatic
    fun createFactory(owner: ViewModelStoreOwner): ViewModelProvider.Factory = getFactory(owner)

    @JvmStatic
    fun create(owner: ViewModelStoreOwner, vararg args: Any?): ViewModelProvider.Factory =
        if (args.isEmpty()) getFactory(owner) else ArgsFactory(args)

    /** Saving is allowed while the activity is neither finishing nor destroyed. */
    @JvmStatic
    fun canSave(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

    private fun applicationOf(owner: ViewModelStoreOwner): Application = when (owner) {
        is Fragment -> owner.requireActivity().application
        is Activity -> owner.application
        else -> throw IllegalArgumentException("No application for $owner")
    }

    private class ArgsFactory(private val args: Array<out Any?>) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val constructor = modelClass.constructors.first { it.parameterTypes.size == args.size }
            return modelClass.cast(constructor.newInstance(*args))!!
        }
    }
}
