package app.screens

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.data.model.Bank
import app.data.model.Category3

// Names TransactionListFragment calls on itself and on the models.

/** Closes the soft keyboard over the fragment's view. */
fun Fragment.hideKeyboard() {
    val view = view ?: return
    val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/** The category's rules (the rule records that point at it). */
val Category3.rules: List<Bank>? get() = tagList
