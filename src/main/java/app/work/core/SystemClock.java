package app.work.core;

/** Clock that returns real time as reported by {@link System#currentTimeMillis()}. */
public class SystemClock implements Clock {

    @Override
    public long currentTimeMillis() {
        // This is wall-clock time, which can jump when the device clock is changed.
        return System.currentTimeMillis();
    }
}
