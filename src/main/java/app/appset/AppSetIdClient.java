/*
 * Interface whose single method returns a Task for app set ID info.
 */
package app.appset;

import com.google.android.gms.tasks.Task;

public interface AppSetIdClient {
    Task getAppSetIdInfo();
}
