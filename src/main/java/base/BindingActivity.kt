/*
 * Activity base that builds its ViewBinding in onCreate and sets its root as the content view,
 * after calling setSecureFlag on the window. binding throws until that point while realBinding
 * returns null; initViews and then initObservers run once the content view is set.
 */
package base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.util.setSecureFlag

// ViewBinding
abstract class  BindingActivity<Binding : ViewBinding> : BasicActivity() {
    private var _binding: Binding? = null

    val binding get() = _binding!!

    val realBinding: Binding?
        get() = _binding

    // Call forms some subclasses use for the two properties above.
    @JvmName("bindingOrThrow")
    fun getBinding(): Binding = binding

    @JvmName("bindingOrNull")
    fun getRealBinding(): Binding? = _binding

    override fun getPageName(): String = ""

    protected abstract fun getViewBinding(): Binding

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSecureFlag()
        _binding = getViewBinding()
        setContentView(binding.root)
        initViews()
        initObservers()
    }

    protected open fun initObservers() {

    }

    protected open fun initViews() {

    }
}
