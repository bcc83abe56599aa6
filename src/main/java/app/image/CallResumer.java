/*
 * Bridges an OkHttp asynchronous call to a suspended coroutine. The callback methods resume the
 * continuation with the response or the failure. As a Function1, the same object also serves as a
 * cancellation handler that cancels the call.
 */
package app.image;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class CallResumer implements Callback, Function1 {
    private final Call call;
    private final CancellableContinuation continuation;

    public CallResumer(Call call, CancellableContinuation continuation) {
        this.call = call;
        this.continuation = continuation;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        // A canceled call also reports a failure; that failure is dropped so the continuation is
        // not resumed with it.
        if (call.isCanceled()) {
            return;
        }
        this.continuation.resumeWith(ResultKt.createFailure(exception));
    }

    @Override
    public void onResponse(Call call, Response response) {
        this.continuation.resumeWith(response);
    }

    /**
     * Any throwable from cancel is swallowed, so the handler itself never throws.
     */
    public void onCancel(Throwable throwable) {
        try {
            this.call.cancel();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public Object invoke(Object throwable) {
        onCancel((Throwable) throwable);
        return Unit.INSTANCE;
    }
}
