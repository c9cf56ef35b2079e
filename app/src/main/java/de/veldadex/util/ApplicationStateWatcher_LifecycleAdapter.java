/*
 * Relays lifecycle events to an ApplicationStateWatcher: ON_START calls onEnterForeground, ON_STOP
 * calls onEnterBackground, and all other events are ignored. Calls flagged onAny return at once.
 */
package de.veldadex.util;

public class ApplicationStateWatcher_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {
  final ApplicationStateWatcher watcher;

  ApplicationStateWatcher_LifecycleAdapter(ApplicationStateWatcher watcher) {
    this.watcher = watcher;
  }

  @Override
  public void callMethods(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event,
      boolean onAny, androidx.lifecycle.MethodCallsLogger logger) {
    boolean hasLogger = false;
    // hasLogger ends up equal to logger != null. Without a logger every matching event is
    // forwarded; with one, each call runs only if approveCall returns true.
    if (!hasLogger && logger != null) {
      hasLogger = true;
    }
    if (onAny) {
      return;
    }
    if (event == androidx.lifecycle.Lifecycle.Event.ON_START) {
      if (!hasLogger||logger.approveCall("onEnterForeground", 1)) {
          watcher.onEnterForeground();
      }
      
    }
    if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP) {
      if (!hasLogger||logger.approveCall("onEnterBackground", 1)) {
          watcher.onEnterBackground();
      }
      
    }
  }
}
