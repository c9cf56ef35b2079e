/*
 * Checks three list helpers, allTheSame, disjunct (with equality and with a given predicate) and
 * swap, by their results on small literal lists.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The list helpers that the category, tag and account pickers compare selections with. */
class ListExtensionsTest {

    @Test
    fun allTheSameSkipsNullsAndGivesNullOnADifference() {
        // Nulls are skipped, so "a" and "a" agree; two different values or an empty list give
        // null.
        assertEquals("a", listOf(null, "a", "a").allTheSame())
        assertNull(listOf("a", "b").allTheSame())
        assertNull(emptyList<String>().allTheSame())
    }

    @Test
    fun disjunctGivesWhatOnlyEachSideHolds() {
        // Left holds 1,2,3,3 and right 2,3,4: only 1 is left alone, only 4 right alone.
        assertEquals(Pair(listOf(1), listOf(4)), listOf(1, 2, 3, 3).disjunct(listOf(2, 3, 4)))
        // "bb" has length 2 and matches 2; "a" matches no length and 3 no text.
        val byLength = listOf("a", "bb", "bb").disjunct(listOf(2, 3)) { text, length -> text.length == length }
        assertEquals(Pair(listOf("a"), listOf(3)), byLength)
    }

    @Test
    fun swapLeavesTheListItWasCalledOnAlone() {
        val list = listOf(1, 2, 3)
        // swap returns a new list; the list it was called on keeps its order.
        assertEquals(listOf(3, 2, 1), list.swap(0, 2))
        assertEquals(listOf(1, 2, 3), list)
    }
}
