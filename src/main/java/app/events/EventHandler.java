/*
 * Abstract App Check token provider that also takes a provider factory through handle(); Callback
 * receives delivered tokens.
 */
package app.events;

import com.google.firebase.appcheck.AppCheckProviderFactory;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.interop.InternalAppCheckTokenProvider;

public abstract class EventHandler implements InternalAppCheckTokenProvider {

    public interface Callback {
        void deliver(AppCheckToken token);
    }

    public abstract void handle(AppCheckProviderFactory factory);
}
