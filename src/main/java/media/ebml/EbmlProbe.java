package media.ebml;

import androidx.media3.common.C;
import androidx.media3.common.util.ParsableByteArray;

import java.io.IOException;

import androidx.media3.extractor.ExtractorInput;

/**
 * Probe to check if an input stream contains EBML-formatted data.
 */
final class EbmlProbe {

    private static final int MAX_PROBE_BYTES = 1024;
    private static final long EBML_HEADER_ID = 0x1A45DFA3L;

    private final ParsableByteArray scratch;
    private int bytesRead;

    public EbmlProbe() {
        this.scratch = new ParsableByteArray(8);
    }

    /**
     * Probes the input stream to determine if it contains EBML data.
     *
     * @param input The input stream to probe
     * @return true if the stream contains EBML data, false otherwise
     * @throws IOException if an I/O error occurs
     */
    public boolean probe(ExtractorInput input) throws IOException {
        long inputLength = input.getLength();
        // Scan at most 1024 bytes, or the whole input when its known length is smaller.
        long limit = (inputLength == C.LENGTH_UNSET || inputLength > MAX_PROBE_BYTES) ? MAX_PROBE_BYTES : inputLength;


        input.peekFully(scratch.getData(), 0, 4);
        long headerId = scratch.readUnsignedInt();
        bytesRead = 4;

        while (headerId != EBML_HEADER_ID) {
            // Gives up once bytesRead reaches the limit without finding the header ID.
            if (++bytesRead == limit) return false;
            input.peekFully(scratch.getData(), 0, 1);
            headerId = ((headerId << 8) & 0xFFFFFF00L) | (scratch.getData()[0] & 0xFF);
        }

        long headerSize = readVarint(input);
        long headerEnd = bytesRead + headerSize;

        // Long.MIN_VALUE flags a zero first size byte; a header reaching or passing the known
        // input end is rejected.
        if (headerSize == Long.MIN_VALUE || (inputLength != C.LENGTH_UNSET && headerEnd >= inputLength)) {
            return false;
        }

        // Each child is an ID varint, a size varint, then a payload that is skipped.
        while (bytesRead < headerEnd) {
            if (readVarint(input) == Long.MIN_VALUE) return false;

            long payloadSize = readVarint(input);
            if (payloadSize < 0 || payloadSize > Integer.MAX_VALUE) return false;

            if (payloadSize != 0) {
                input.advancePeekPosition((int)payloadSize);
                bytesRead += (int) payloadSize;
            }
        }

        // True only when the children end exactly at the header end.
        return bytesRead == headerEnd;
    }

    /**
     * Returns Long.MIN_VALUE for a zero first byte and adds every consumed byte to bytesRead.
     * Example: 0x41 0x02 gives mask 0x40, size 1, value 0x102.
     */
    private long readVarint(ExtractorInput input) throws IOException {
        input.peekFully(scratch.getData(), 0, 1);
        int firstByte = scratch.getData()[0] & 0xFF;
        if (firstByte == 0) return Long.MIN_VALUE;

        int mask = 0x80, size = 0;
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            size++;
        }
        int value = firstByte & ~mask;

        input.peekFully(scratch.getData(), 1, size);
        for (int i = 0; i < size; i++) {
            value = (value << 8) + (scratch.getData()[i + 1] & 0xFF);
        }
        bytesRead += size + 1;
        return value;
    }
}
