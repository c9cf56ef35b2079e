/*
 * Assigns a SupportTicketInteractor to the sendSupportTicketUseCase field of a
 * SupportTicketFragment, without checks.
 */
package app.screens;

import de.veldadex.ui.interactor.SupportTicketInteractor;

public final class SupportTicketMembersInjector {
    public static void injectSendSupportTicketUseCase(SupportTicketFragment instance, SupportTicketInteractor supportTicketInteractor) {
        instance.sendSupportTicketUseCase = supportTicketInteractor;
    }
}
