/*
 * Combines a list of Data inputs into a single Data; each subclass decides how.
 */
package app.work;

import androidx.work.Data;

import java.util.List;

public abstract class InputMerger {

  public abstract Data merge(List inputs);
}
