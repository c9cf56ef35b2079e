/*
 * Returns the password and ignores the fetch state, which serves only to hold back emission until
 * both have a value.
 */
package app.presenter

import app.backup.PasswordSubject
import app.fetch.state.FetchState
import io.reactivex.functions.BiFunction

internal class PasswordCombiner : BiFunction<FetchState, PasswordSubject.Password, PasswordSubject.Password> {
    override fun apply(t1: FetchState, t2: PasswordSubject.Password): PasswordSubject.Password {
        return t2
    }
}
