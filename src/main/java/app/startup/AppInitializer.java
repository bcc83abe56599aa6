/*
 * Contract with a create method taking a Context and a dependencies method returning a raw List.
 */
package app.startup;

import android.content.Context;

import java.util.List;

public interface AppInitializer {
    Object create(Context context);

    List dependencies();
}
