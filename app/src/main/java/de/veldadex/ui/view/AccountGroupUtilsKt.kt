/*
 * Gives readable names to a group-and-accounts pair: group reads the first element and accounts
 * reads the second.
 */
package de.veldadex.ui.view

import app.data.model.Account2
import app.data.model.UserGroupRecord

public inline val Pair<UserGroupRecord, List<Account2>>.accounts: List<Account2> get() = second

public inline val Pair<UserGroupRecord, List<Account2>>.group: UserGroupRecord get() = first
