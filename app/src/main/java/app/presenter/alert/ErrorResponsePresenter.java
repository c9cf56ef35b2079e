/*
 * Forwards security exceptions from the interactor's stream to the alert queue while started.
 * start subscribes on the subscribe scheduler and delivers each item on the observe scheduler to
 * showSecurityException, and stop disposes that subscription. Calls go start first and then stop,
 * since stop disposes whatever the last start created.
 */
package app.presenter.alert;

import app.di.presenters.AlertQueue;
import de.veldadex.kernel.response.SecurityExceptionResponse;
import de.veldadex.ui.interactor.alerts.SecurityExceptionInteractor;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class ErrorResponsePresenter {
   private final SecurityExceptionInteractor interactor;
   private final Scheduler observeScheduler;
   private final Scheduler subscribeScheduler;
   private final AlertQueue errorHandler;

   private CompositeDisposable subscription;

   public ErrorResponsePresenter(SecurityExceptionInteractor interactor,
          Scheduler subscribeScheduler, Scheduler observeScheduler, AlertQueue errorHandler) {
      this.interactor = interactor;
      this.subscribeScheduler = subscribeScheduler;
      this.observeScheduler = observeScheduler;
      this.errorHandler = errorHandler;
   }

   private void subscribe() {
      // Each start gets a fresh container because a disposed CompositeDisposable also disposes
      // anything added to it later; stop disposes only the container held here.
      subscription = new CompositeDisposable();
      subscription.add(interactor.observeSecurityExceptions()
              .subscribeOn(subscribeScheduler)
              .observeOn(observeScheduler)
              .subscribe((Consumer<SecurityExceptionResponse>) errorHandler::showSecurityException)
              );
   }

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
