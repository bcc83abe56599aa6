/*
 * Gives its holder access to a Scope.
 */
package app.room.transaction;

import app.scope.Scope;

public interface ScopeProvider {
    Scope getScope();
}
