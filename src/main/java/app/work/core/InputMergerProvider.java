/*
 * Abstract hook that folds a raw list of inputs into one Data.
 */
package app.work.core;

import androidx.work.Data;

import java.util.List;

public abstract class InputMergerProvider {
    public abstract Data merge(List inputs);
}
