package app.image;

import java.io.IOException;

import app.functions.Function1;
import app.lang.ErrorFormatter;
import app.lang.Result;
import app.lang.Unit;

import kotlinx.coroutines.n_2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Bridges an OkHttp callback to a continuation. As a Function1 it also serves as the cancellation
 * handler.
 */
final class CallResumer implements Callback, Function1 {
    private final Call call;
    private final n_2 continuation;

    public CallResumer(Call call, n_2 continuation) {
        this.call = call;
        this.continuation = continuation;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        if (call.j()) {
            return;
        }
        this.continuation.resumeWith(Result.create(ErrorFormatter.createFailure(exception)));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // OkHttp calls this for any HTTP response, so error statuses resume as success too.
        this.continuation.resumeWith(Result.create(response));
    }

    public void onCancel(Throwable throwable) {
        // Anything cancel throws is swallowed, so the handler never propagates.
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
