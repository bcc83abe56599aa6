/*
 * Policy that returns the same fixed boolean for every query and ignores the size argument.
 */
package app.image;

import app.image.scale.Size;

final class StaticPolicy implements ResultPolicy {
    private final boolean value;

    public StaticPolicy(boolean value) {
        this.value = value;
    }

    @Override
    public boolean isEnabled() {
        return this.value;
    }

    @Override
    public boolean isEnabledFor(Size size) {
        return this.value;
    }
}
