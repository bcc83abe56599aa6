package media.ebml;

import java.io.IOException;

import androidx.media3.extractor.ExtractorInput;

/**
 * Pull-based EBML element reader that maintains parsing state
 */
interface EbmlElementReader {

    void setOutput(EbmlOutput output);
    /**
     * Reads from input; reset clears the held parsing state before reuse.
     */
    boolean read(ExtractorInput input) throws IOException;
    void reset();
}
