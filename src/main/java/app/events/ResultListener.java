/*
 * Callback that receives a request key paired with its ForegroundInfo result.
 */
package app.events;

import app.work.core.ForegroundInfo;

public interface ResultListener {
    void onResult(String requestKey, ForegroundInfo result);
}
