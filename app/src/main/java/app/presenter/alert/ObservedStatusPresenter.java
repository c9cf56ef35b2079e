/*
 * Delivers info toasts from the interactor to a toast view. attach sets the view, flushes any held
 * toast and then subscribes a fresh ResultObserver whose items go to pushResult. While no view is
 * set, pushResult keeps only the latest toast in pendingResult and replaces any earlier one.
 * deliverResult later passes that toast to the view and clears it.
 */
package app.presenter.alert;

import app.di.presenters.ToastQueue;
import de.veldadex.ui.interactor.alerts.InfoToastsInteractor;
import de.veldadex.ui.view.alerts.ToastView;
import io.reactivex.Scheduler;
import io.reactivex.subscribers.DisposableSubscriber;

public class ObservedStatusPresenter {
   private final InfoToastsInteractor interactor;
   private final Scheduler observeScheduler;
   private final Scheduler subscribeScheduler;

   private ToastView.ToastState pendingResult;
   private ToastView view;
   private ResultObserver subscription;

   public ObservedStatusPresenter(InfoToastsInteractor interactor, Scheduler subscribeScheduler, Scheduler observeScheduler) {
      this.interactor = interactor;
      this.subscribeScheduler = subscribeScheduler;
      this.observeScheduler = observeScheduler;
   }

   public void attach(ToastView mainScreenView) {
      subscription = new ResultObserver();
      view = mainScreenView;
      // The held toast goes to the view before the subscription starts, so it arrives ahead of any
      // new toast.
      if (pendingResult != null) {
         deliverResult(pendingResult);
      }
      interactor.observeToasts()
              .subscribeOn(subscribeScheduler)
              .observeOn(observeScheduler)
              .subscribe(subscription);
   }

   public void detach() {
      // Cancels the stream but leaves the view set, so the next attach replaces the view.
      subscription.dispose();
   }

   private void pushResult(ToastQueue.InfoToast status) {
      if (view != null) {
         deliverResult(new ToastView.ToastState(status));
      } else {
         pendingResult = new ToastView.ToastState(status);
      }
   }

   private void deliverResult(ToastView.ToastState status) {
      view.accept(status);
      pendingResult = null;
   }

   // Requests toasts one at a time and hands each one on to the view.
   private class ResultObserver extends DisposableSubscriber<ToastQueue.InfoToast> {

      @Override
      protected void onStart() {
         request(1);
      }

      @Override
      public void onError(Throwable e) {
         // An upstream error is not handled here; it is rethrown wrapped in
         // UnsupportedOperationException.
         throw new UnsupportedOperationException(e);
      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onNext(ToastQueue.InfoToast toast) {
         pushResult(toast);
         request(1);
      }
   }
}
