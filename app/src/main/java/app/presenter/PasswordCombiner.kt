package app.presenter

import app.backup.PasswordSubject as PasswordStorage
import app.fetch.state.FetchState
import io.reactivex.functions.BiFunction

internal class PasswordCombiner : BiFunction<FetchState, PasswordStorage.Password, PasswordStorage.Password> {
    override fun apply(t1: FetchState, t2: PasswordStorage.Password): PasswordStorage.Password {
        // The fetch state only controls timing; only the password is passed on.
        return t2
    }
}
