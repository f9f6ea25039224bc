/*
 * Supplies fixed one-element iterators of coroutine service implementations: one yields the
 * Android main-dispatcher factory, the other the Android exception pre-handler. No state is kept,
 * so every call builds a new instance.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class ServiceProviders {

    public static Iterator getMainDispatcherFactories() {
        try {
            return Arrays.asList(
                new MainDispatcherFactory[] {
                    new AndroidDispatcherFactory()
                }
            ).iterator();
        } catch (final Throwable e) {
            // Any failure while constructing the factory is rethrown as ServiceConfigurationError,
            // the error ServiceLoader itself reports, with the original kept as cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static Iterator getExceptionHandlers() {
        try {
            return Arrays.asList(
                new CoroutineExceptionHandler[] {
                    new AndroidExceptionPreHandler()
                }
            ).iterator();
        } catch (final Throwable e) {
            // Same wrapping as above, so a failing pre-handler constructor surfaces as a service
            // configuration error.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
