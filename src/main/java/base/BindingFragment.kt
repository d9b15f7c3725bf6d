/*
 * Fragment base that creates its ViewBinding in onCreateView and drops it in onDestroyView, so
 * binding works only while the view exists. Subclasses supply createBinding, may return an
 * activity-result launcher from registerResultLauncher in onCreate, and fill initViews and
 * initObservers, which run after the view is created.
 */
package base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.viewbinding.ViewBinding
import com.bralerix.ui.BaseFragment

// ViewBinding
abstract class BindingFragment<Binding : ViewBinding> : BaseFragment() {
    private var _binding: Binding? = null

    /**
     * Throws outside the window between onCreateView and onDestroyView; realBinding returns null
     * there instead.
     */
    val binding get() = _binding!!

    val realBinding: Binding?
        get() = _binding

    // Call forms some subclasses use for the two properties above.
    @JvmName("bindingOrThrow")
    fun getBinding(): Binding = binding

    @JvmName("bindingOrNull")
    fun getRealBinding(): Binding? = _binding

    protected var requestLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity-result launchers must be registered before the fragment is started, so this
        // happens in onCreate.
        requestLauncher = registerResultLauncher()
    }

    protected open fun registerResultLauncher(): ActivityResultLauncher<Intent>? {
        return null
    }

    /**
     * Final so that every subclass builds its view through createBinding and the binding field is
     * always set.
     */
    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = createBinding(inflater, container)
        return binding.root
    }

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): Binding


    override fun onDestroyView() {
        // Cleared before super so that a stale view is not held after the view is destroyed.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
    }

    protected open fun initViews() {

    }

    protected open fun initObservers() {

    }
}
