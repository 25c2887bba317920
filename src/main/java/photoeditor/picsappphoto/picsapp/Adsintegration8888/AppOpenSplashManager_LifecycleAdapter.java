/*
 * Sends lifecycle events from a LifecycleOwner to AppOpenSplashManager. Only ON_START, and only on
 * the pass where onAny is false, calls the receiver's onStart, and every other event is ignored.
 */
package photoeditor.picsappphoto.picsapp.Adsintegration8888;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenSplashManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenSplashManager mReceiver;

    AppOpenSplashManager_LifecycleAdapter(AppOpenSplashManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                // When a logger is present, approveCall decides whether this onStart call goes
                // ahead in this dispatch. With no logger, the call always happens.
                if (!hasLogger || logger.approveCall("onStart", 1)) {
                    this.mReceiver.onStart();
                }

            }
        }
    }
}
