/*
 * Public empty subclass that lets other packages reach the static helpers of CoroutineUtils.
 */
package app.coroutines;

public abstract class CoroutineBase extends CoroutineUtils {
}
