package app.presenter.alert;

import app.di.presenters.AlertQueue;
import de.veldadex.kernel.response.SecurityExceptionResponse;
import de.veldadex.ui.interactor.alerts.SecurityExceptionInteractor;
import h.a.a0.a;
import h.a.d0.g_2;
import h.a.t;

public class ErrorResponsePresenter {
   private final SecurityExceptionInteractor interactor;
   private final t observeScheduler;
   private final t subscribeScheduler;
   private final AlertQueue errorHandler;

   private a subscription;

   public ErrorResponsePresenter(SecurityExceptionInteractor interactor,
          t subscribeScheduler, t observeScheduler, AlertQueue errorHandler) {
      this.interactor = interactor;
      this.subscribeScheduler = subscribeScheduler;
      this.observeScheduler = observeScheduler;
      this.errorHandler = errorHandler;
   }

   /**
    * Builds a new container on every call, so stop disposes only the latest subscription. Pair
    * each start with exactly one stop.
    */
   private void subscribe() {
      subscription = new a();
      subscription.b(interactor.observeSecurityExceptions()
              .b(subscribeScheduler)
              .a(observeScheduler)
              .c((g_2<SecurityExceptionResponse>) errorHandler::showSecurityException)
              );
   }

   /**
    * Throws NullPointerException if stop runs before start.
    */
   private void unsubscribe() {
      subscription.dispose();
   }

   public void stop() {
      unsubscribe();
   }

   public void start() {
      subscribe();
   }
}
