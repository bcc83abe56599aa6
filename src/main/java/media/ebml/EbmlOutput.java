package media.ebml;

import androidx.media3.common.ParserException;

import java.io.IOException;

import androidx.media3.extractor.ExtractorInput;

/**
 * Callback interface for EBML element events
 */
public interface EbmlOutput {
    void startMasterElement(int elementId, long dataPosition, long contentSize) throws ParserException;
    void endMasterElement(int elementId) throws ParserException;
    void integerElement(int elementId, long value) throws ParserException;
    void floatElement(int elementId, double value) throws ParserException;
    void stringElement(int elementId, String value) throws ParserException;
    /**
     * Only binaryElement receives the input and may throw IOException; the other callbacks throw
     * ParserException.
     */
    void binaryElement(int elementId, int contentSize, ExtractorInput input) throws IOException;
    boolean isSupportedElement(int elementId);
    int getElementType(int elementId);
}
