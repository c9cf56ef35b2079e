package app.screens;

import app.format.token.AccountGroupNameProvider;
import dagger.MembersInjector;

public final class DefaultGroupNamesMembersInjector implements MembersInjector<FilterAccountsFragment> {

    /**
     * The field on FilterAccountsFragment is assigned directly, and a null provider is stored
     * unchecked.
     */
    public static void injectDefaultGroupNamesProvider(FilterAccountsFragment filterAccountsFragment, AccountGroupNameProvider accountGroupNameProvider) {
        filterAccountsFragment.defaultGroupNamesProvider = accountGroupNameProvider;
    }
}
