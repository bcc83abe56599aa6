/*
 * Marker interface that is just a Provider, adding no methods.
 */
package app.di;

import javax.inject.Provider;

public interface ScopedProviderSource extends Provider {
}
