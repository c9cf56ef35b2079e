package com.norvonor.veldadex.android.ui

import app.backup.PasswordSubject
import app.client.crypto.ObjectFactory
import de.veldadex.persistance.configuration.RealmConfigurationHolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The state after the first start, made as the master password screen's presenter makes it (its own use cases:
 * password stored, app and kernel initialized with it) and the store opened with the key derived from the password.
 */
fun openStore(password: String) {
    val useCases = Robolectric.buildActivity(CreateMasterPasswordActivity::class.java).create().get()
    useCases.storePasswordUseCase.storePassword(PasswordSubject.Password(password)).blockingGet()
    useCases.appLocker.disable()
    useCases.initializeAppUseCase.initUnifiedLogger().blockingGet()
    useCases.initializeAppUseCase.initializeApp().blockingGet()
    useCases.initializeAppUseCase.initializeWithPassword().blockingLast()
    RealmConfigurationHolder.initialize(RuntimeEnvironment.getApplication(), ObjectFactory.getInstance().get().deriveKey(password))
}
