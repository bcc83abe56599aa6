/*
 * Google Play services client for logging telemetry data. The static block builds the
 * ClientTelemetry.API descriptor from a client key and a TelemetryClientBuilder, the constructor
 * binds that API with default settings, and log sends each record as a best-effort write.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zaf;
import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends GoogleApi implements TelemetryLoggingClient {

    public static final int RESERVED = 0;
    private static final Api.ClientKey clientKey;
    private static final Api.AbstractClientBuilder clientBuilder;
    private static final Api api;

    static {
        // Runs once per class load, so every TelemetryClient instance shares the same key, builder
        // and API.
        Api.ClientKey key = new Api.ClientKey();
        clientKey = key;
        TelemetryClientBuilder telemetryClientBuilder = new TelemetryClientBuilder();
        clientBuilder = telemetryClientBuilder;
        api = new Api("ClientTelemetry.API", telemetryClientBuilder, key);
    }

    public TelemetryClient(Context context, TelemetryLoggingOptions options) {
        super(context, api, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task log(TelemetryData telemetryData) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(zaf.zaa);
        // If the device lacks the features set above, they are not resolved automatically.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryWriteCall(telemetryData));
        // Sends the built call as a best-effort write and returns its Task.
        return doBestEffortWrite(builder.build());
    }
}
