package app.ui.views

import android.view.View
import android.view.ViewGroup

/**
 * Each call builds a new iterator, so the sequence can be walked more than once.
 */
val ViewGroup.childViews
    get() = Sequence { childIterator }

// Walks the children by index; remove() detaches the child last returned by next().
val ViewGroup.childIterator
    get() = object : MutableIterator<View> {
        private var index = 0

        override fun hasNext(): Boolean =
            index < childCount

        override fun remove() {
            // Step back so the next call to next() returns the child that shifted into the removed
            // slot.
            removeViewAt(--index)
        }

        override fun next(): View =
            getChildAt(index++) ?: throw IndexOutOfBoundsException()
    }
