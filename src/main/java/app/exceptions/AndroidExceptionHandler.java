/*
 * Coroutine exception handler that, on API 26 and 27, passes each exception to the platform's
 * uncaught-exception pre-handler, which it reaches by reflection. findPreHandler looks up the
 * static Thread method once and caches the outcome. handleException rethrows anything thrown along
 * the way unchanged.
 */
package app.exceptions;

import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class AndroidExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds this until the lookup has run, then the found Method or null
    private volatile Object _preHandler;

    public AndroidExceptionHandler() {
        // Registers under CoroutineExceptionHandler.Key, so coroutine contexts find this element
        // as their exception handler.
        super(CoroutineExceptionHandler.Key);
        this._preHandler = this;
    }

    private final Method findPreHandler() {
        Object cached = this._preHandler;
        if (cached != this) {
            return (Method) cached;
        }
        Method method = null;
        try {
            Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
            // The method is used only if it is public and static, because it is invoked with no
            // receiver and no arguments.
            if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers())) {
                method = declaredMethod;
            }
        } catch (Throwable ignored) {
        }
        this._preHandler = method;
        return method;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // Forward to the platform pre-handler on API 26 and 27
            if (26 <= sdkInt && sdkInt < 28) {
                Method findPreHandler = findPreHandler();
                Object invoke = findPreHandler != null ? findPreHandler.invoke(null, null) : null;
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = invoke instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) invoke : null;
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws the caught Throwable unchanged, checked ones included, by casting it through an
     * unchecked generic type; the return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
