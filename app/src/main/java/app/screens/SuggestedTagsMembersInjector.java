/*
 * Assigns a SuggestedTagsProvider to EditTransactionTagsFragment's field directly with no null
 * check; repeated calls overwrite the earlier value.
 */
package app.screens;

import app.format.token.SuggestedTagsProvider;

public final class SuggestedTagsMembersInjector {

    public static void injectSuggestedTagsProvider(EditTransactionTagsFragment editTransactionTagsFragment, SuggestedTagsProvider suggestedTagsProvider) {
        editTransactionTagsFragment.suggestedTagsProvider = suggestedTagsProvider;
    }
}
