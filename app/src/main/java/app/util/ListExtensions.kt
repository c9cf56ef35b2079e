/*
 * Generic list helpers that return new lists or pairs and never change the receiver; the two
 * disjunct overloads split out the items found in only one of two lists.
 */
package app.util

/**
 * Works on a copy, so the original list is untouched; an index outside the list throws.
 */
fun <T> List<T>.swap(index1: Int, index2: Int): List<T> {
	val mutable = this.toMutableList()
	val tmp = mutable[index2]
	mutable[index2] = mutable[index1]
	mutable[index1] = tmp
	return mutable
}

fun <T> List<T>.enumerated(): List<Pair<Int, T>> = mapIndexed { index, item -> index to item }

fun <T> List<T>?.isNullOrEmpty() = this?.size ?: 0 == 0

fun <T> List<T>?.isNotNullOrEmpty() = this?.size ?: 0 > 0

/**
 * Set difference drops duplicates but keeps first-seen order, e.g. [1,2,2,3] against [3,4] gives
 * ([1,2],[4]).
 */
fun <T> List<T>.disjunct(other: List<T>): Pair<List<T>, List<T>> {
    val onceInList1 = (this.toSet() - other.toSet()).toList()
    val onceInList2 = (other.toSet() - this.toSet()).toList()

    return Pair(onceInList1, onceInList2)
}

fun <T> Collection<T>.toArrayList() : ArrayList<T> = ArrayList(this)

fun <T> List<T>.allTheSame(): T? {
	var lastEntry: T? = null
	this.forEach { itemValue ->
		if (lastEntry == null) {
			lastEntry = itemValue
		} else if (lastEntry != itemValue) {
			return null
		}
	}
	return lastEntry
}


/**
 * Keeps duplicates and order, testing every pair through comparer.
 */
fun <T, R> List<T>.disjunct(other: List<R>, comparer: (T, R) -> Boolean): Pair<List<T>, List<R>> {
	val onceInList1 = this.filter { item1 -> other.firstOrNull { item2 -> comparer(item1, item2) } == null }
	val onceInList2 = other.filter { item1 -> this.firstOrNull { item2 -> comparer(item2, item1) } == null }

	return Pair(onceInList1, onceInList2)
}
