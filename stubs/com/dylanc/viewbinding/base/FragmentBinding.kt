// Stand-in for ViewBindingKTX's FragmentBinding (com.dylanc.viewbinding.base, not served here): a fragment's
// binding, made from the fragment's ViewBinding type argument when its view is created.
package com.dylanc.viewbinding.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

interface FragmentBinding<VB : ViewBinding> {
    val binding: VB

    fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View
}

class FragmentBindingDelegate<VB : ViewBinding> : FragmentBinding<VB> {
    private var _binding: VB? = null

    override val binding: VB
        get() = checkNotNull(_binding) { "The binding is made in onCreateView; it is not there yet." }

    override fun Fragment.createViewWithBinding(inflater: LayoutInflater, container: ViewGroup?): View {
        val newBinding: VB = ViewBindingUtil.inflateWithGeneric(this, inflater, container, false)
        // This stub keeps the binding after the fragment's view is destroyed, whereas the
        // library's delegate drops it when the view lifecycle ends.
        _binding = newBinding
        return newBinding.root
    }
}
