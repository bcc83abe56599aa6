package media.ebml;

import java.io.IOException;

import u5.q_2;

/**
 * Pull-based EBML element reader that maintains parsing state
 */
interface EbmlElementReader {

    void setOutput(EbmlOutput output);
    /**
     * Reads from input; reset clears the held parsing state before reuse.
     */
    boolean read(q_2 input) throws IOException;
    void reset();
}
