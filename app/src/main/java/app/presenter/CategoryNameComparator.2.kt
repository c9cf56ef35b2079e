package app.presenter

import app.data.model.Category3
import java.util.Comparator

/**
 * Orders by name, with a null name first. Throws if an element is not a Category3.
 */
class CategoryNameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as Category3).name, (b as Category3).name)
    }
}
