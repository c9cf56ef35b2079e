/*
 * Reads and writes the flicker view settings of one login, kept as two login settings: a numeric
 * width and an orientation string. Reading falls back to a default FlickerViewSetting when the
 * login is not found, and saving reads the current value first and only opens a write transaction
 * on a change.
 */
package de.veldadex.ui.interactor

import app.util.loginRepository
import app.persistence.queryWithRealm
import app.account.offline.RealmWriter
import app.data.model.setSetting
import app.data.model.settingForKey
import de.veldadex.ui.model.FlickerViewSetting

class FlickerSettingsInteractor : BaseInteractor() {
  private val portraitOrientation = "Portrait"
  private val landscapeOrientation = "Landscape"

  companion object {
  }

  fun getFlickerSetting(
      loginId: String
  ) : FlickerViewSetting =
      queryWithRealm { database ->
        loginRepository(database).findById(loginId)?.let { login ->
          val width = login.settingForKey("LoginFlickerWidth", true)
          val orientation = login.settingForKey("LoginFlickerOrientation", true)

          FlickerViewSetting(
              width = width?.amountOrZero ?: 0.0,
              orientation = when(orientation?.stringValueOrNull) {
                // Only the stored Landscape string maps to false; Portrait, any other string or no
                // setting at all give true.
                landscapeOrientation -> false
                else -> true
              })
        }
      } ?: FlickerViewSetting()

  fun saveFlickerSetting(loginId: String, flickerViewSetting: FlickerViewSetting) {
    val previousFlickerSetting = getFlickerSetting(loginId)
    // Relies on FlickerViewSetting equality to avoid a write when nothing changed.
    if (flickerViewSetting != previousFlickerSetting) {
      RealmWriter.write { writer ->
        loginRepository(writer.database).findById(loginId)?.let { login ->
          login.setSetting("LoginFlickerWidth", flickerViewSetting.width, true)

          login.setSetting(
              "LoginFlickerOrientation",
              when(flickerViewSetting.orientation) {
                true -> portraitOrientation
                else -> landscapeOrientation
              },
              true)
        }
      }
    }
  }
}
