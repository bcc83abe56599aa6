/*
 * Another abstract PanelBase subtype, which also adds nothing to PanelBase.
 */
package app.panel;

import base.PanelBase;

public abstract class PanelBaseB extends PanelBase {
}
