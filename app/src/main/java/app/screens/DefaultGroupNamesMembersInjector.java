/*
 * Writes an AccountGroupNameProvider into a FilterAccountsFragment field by direct assignment and
 * accepts null without complaint.
 */
package app.screens;

import app.format.token.AccountGroupNameProvider;

public final class DefaultGroupNamesMembersInjector {

    public static void injectDefaultGroupNamesProvider(FilterAccountsFragment filterAccountsFragment, AccountGroupNameProvider accountGroupNameProvider) {
        filterAccountsFragment.defaultGroupNamesProvider = accountGroupNameProvider;
    }
}
