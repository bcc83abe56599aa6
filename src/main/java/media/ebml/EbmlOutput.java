package media.ebml;

import androidx.media3.common.l0_2;

import java.io.IOException;

import u5.q_2;

/**
 * Callback interface for EBML element events
 */
public interface EbmlOutput {
    void startMasterElement(int elementId, long dataPosition, long contentSize) throws l0_2;
    void endMasterElement(int elementId) throws l0_2;
    void integerElement(int elementId, long value) throws l0_2;
    void floatElement(int elementId, double value) throws l0_2;
    void stringElement(int elementId, String value) throws l0_2;
    /**
     * Only binaryElement receives the input and may throw IOException; the other callbacks throw
     * l0_2.
     */
    void binaryElement(int elementId, int contentSize, q_2 input) throws IOException;
    boolean isSupportedElement(int elementId);
    int getElementType(int elementId);
}
