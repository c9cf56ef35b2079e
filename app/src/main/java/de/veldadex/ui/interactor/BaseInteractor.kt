/*
 * Gives every interactor RealmAware behaviour and injects its dependencies on construction.
 */
package de.veldadex.ui.interactor

import app.core.persistence.RealmAware
import com.norvonor.veldadex.android.Application

abstract class BaseInteractor : RealmAware {
    init {
        Application.accessor.component.inject(this)
    }
}
