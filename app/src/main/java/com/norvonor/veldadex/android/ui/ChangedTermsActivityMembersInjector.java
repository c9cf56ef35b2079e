/*
 * Fills five package-visible fields of a ChangedTermsActivity, one per static method, each by
 * direct assignment without checks. A null argument leaves its field null and a repeat call
 * overwrites it. The fields are distinct, so call order does not matter.
 */
package com.norvonor.veldadex.android.ui;

import android.content.SharedPreferences;

import de.veldadex.ui.interactor.ProfileInfoInteractor;
import de.veldadex.ui.interactor.SaveProfileInteractor;
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase;
import de.veldadex.ui.interactor.export.CsvExporter;


public final class ChangedTermsActivityMembersInjector {
  public static void injectIsVeldadexIdConnectedUseCase(ChangedTermsActivity instance,
                                                       IsVeldadexIdConnectedUseCase isVeldadexIdConnectedUseCase) {
    instance.isVeldadexIdConnectedUseCase = isVeldadexIdConnectedUseCase;
  }

  public static void injectUpdateProfileInfoUseCase(ChangedTermsActivity instance,
                                                    SaveProfileInteractor updateProfileInfoUseCase) {
    instance.updateProfileInfoUseCase = updateProfileInfoUseCase;
  }

  public static void injectGetUserUseCase(ChangedTermsActivity instance,
                                          ProfileInfoInteractor getUserUseCase) {
    instance.getUserUseCase = getUserUseCase;
  }

  /**
   * createCsvUseCase receives a CsvExporter; the field name and the type differ, so trace usages
   * by the field.
   */
  public static void injectCreateCsvUseCase(ChangedTermsActivity instance,
                                            CsvExporter createCsvUseCase) {
    instance.createCsvUseCase = createCsvUseCase;
  }

  /**
   * The SharedPreferences object is stored by reference and is shared with every other holder of
   * the same instance.
   */
  public static void injectSharedPreferences(ChangedTermsActivity instance,
                                             SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
