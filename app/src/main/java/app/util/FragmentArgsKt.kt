/*
 * Lazy delegates that read a Fragment's arguments on first access rather than at declaration. They
 * differ only in what a missing or mistyped value yields: a plain cast, a default, or the given
 * throwable.
 */
package app.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.screens.BaseScreen

inline fun <T> Fragment.argument(key: String): Lazy<T> {
    return lazy {
        @Suppress("UNCHECKED_CAST")
        arguments?.get(key) as T
    }
}

inline fun <T> Fragment.argumentOrDefault(key: String, default: T): Lazy<T> {
    return lazy {
        @Suppress("UNCHECKED_CAST")
        arguments?.get(key) as? T ?: default
    }
}

inline fun <T> Fragment.argumentOrThrow(key: String, throwable: Throwable): Lazy<T> {
    return lazy {
        @Suppress("UNCHECKED_CAST")
        arguments?.get(key) as? T ?: throw throwable
    }
}

fun FragmentManager.filterVeldadexFragments(): List<BaseScreen<*>> =
    fragments.filterIsInstance<BaseScreen<*>>()
