/*
 * Contract for models that keep a settings list and take part in realm writer sessions.
 */
package app.data.model

import io.realm.RealmList

interface SettingsHolder: app.account.offline.RealmWriter.SessionConsumer {
    val settings: RealmList<Setting2>
}
