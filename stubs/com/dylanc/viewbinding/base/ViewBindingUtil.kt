// Stand-in for ViewBindingKTX's ViewBindingUtil (com.dylanc.viewbinding.base, not served here): finds the
// ViewBinding class named by the owner's generic superclass and calls that binding's static inflate.
package com.dylanc.viewbinding.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

object ViewBindingUtil {

    @JvmStatic
    fun <VB : ViewBinding> inflateWithGeneric(genericOwner: Any, layoutInflater: LayoutInflater): VB =
        invokeInflate(genericOwner, arrayOf(LayoutInflater::class.java), arrayOf(layoutInflater))

    @JvmStatic
    fun <VB : ViewBinding> inflateWithGeneric(
        genericOwner: Any, layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean,
    ): VB = invokeInflate(
        genericOwner,
        arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType!!),
        arrayOf(layoutInflater, parent, attachToParent),
    )

    @Suppress("UNCHECKED_CAST")
    private fun <VB : ViewBinding> invokeInflate(owner: Any, types: Array<Class<*>>, args: Array<Any?>): VB {
        val bindingClass = findBindingClass(owner.javaClass)
        // An exception thrown inside inflate comes out wrapped in InvocationTargetException here,
        // whereas the library unwraps it and throws the cause.
        return bindingClass.getMethod("inflate", *types).invoke(null, *args) as VB
    }

    private fun findBindingClass(ownerClass: Class<*>): Class<*> {
        var clazz: Class<*>? = ownerClass
        while (clazz != null) {
            val type = clazz.genericSuperclass
            if (type is ParameterizedType) {
                for (arg in type.actualTypeArguments) {
                    if (arg is Class<*> && ViewBinding::class.java.isAssignableFrom(arg)) return arg
                }
            }
            clazz = clazz.superclass
        }
        throw IllegalArgumentException("${ownerClass.name} names no ViewBinding type argument")
    }
}
