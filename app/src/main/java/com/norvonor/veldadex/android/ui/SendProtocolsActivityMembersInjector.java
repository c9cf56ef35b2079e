/*
 * Sets the three dependencies of a SendProtocolsActivity, each static method writing its argument
 * unchecked into one field. The IsVeldadexIdConnectedUseCase type also goes to
 * ChangedTermsActivity under the same field name.
 */
package com.norvonor.veldadex.android.ui;

import de.veldadex.ui.interactor.bankprotocols.ProtocolQueryInteractor;
import de.veldadex.ui.interactor.bankprotocols.ProtocolValidationInteractor;
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase;


public final class SendProtocolsActivityMembersInjector {
  public static void injectGetProtocolsUseCase(SendProtocolsActivity instance,
                                               ProtocolQueryInteractor getProtocolsUseCase) {
    instance.getProtocolsUseCase = getProtocolsUseCase;
  }

  /**
   * sendStoredProtocolsUseCase receives a ProtocolValidationInteractor; the field name and the
   * type differ, so trace by the field.
   */
  public static void injectSendStoredProtocolsUseCase(SendProtocolsActivity instance,
                                                      ProtocolValidationInteractor sendStoredProtocolsUseCase) {
    instance.sendStoredProtocolsUseCase = sendStoredProtocolsUseCase;
  }

  public static void injectIsVeldadexIdConnectedUseCase(SendProtocolsActivity instance,
                                                       IsVeldadexIdConnectedUseCase isVeldadexIdConnectedUseCase) {
    instance.isVeldadexIdConnectedUseCase = isVeldadexIdConnectedUseCase;
  }
}
