/*
 * Reads a variable-length integer whose first byte's highest set bit gives its total length, from
 * 1 to 8 bytes. readVarint keeps readState and varintLength between calls, so once the first byte
 * is read a later call goes straight to the remaining bytes. reset clears both fields.
 * assembleValue builds the big-endian value and can clear the length marker bit.
 */
package media.ebml;

import java.io.IOException;

import androidx.media3.common.C;
import androidx.media3.extractor.ExtractorInput;

/**
 * Used to read a varint from an ExtractorInput.
 */
final class VarintReader {

    private static final long[] lengthMasks = {
        0x80L, 0x40L, 0x20L, 0x10L, 0x8L, 0x4L, 0x2L, 0x1L
    };

    private final byte[] buffer;
    private int readState;
    private int varintLength;

    public VarintReader() {
        buffer = new byte[8];
    }

    public int getVarintLength() {
        return varintLength;
    }

    public void reset() {
        readState = 0;
        varintLength = 0;
    }

    /**
     * Reads a varint from the given input.
     */
    public long readVarint(ExtractorInput input, boolean allowEndOfInput, boolean rawValue, int maxAllowedLength)
            throws IOException {
        if (readState == 0) {
            if (!input.readFully(buffer, 0, 1, allowEndOfInput)) {
                return C.RESULT_END_OF_INPUT;
            }

            // For example, 0x42 has 0x40 as its highest set bit, giving length 2, while a zero
            // byte matches no mask and yields -1.
            varintLength = findVarintLength(buffer[0] & 0xFF);

            if (varintLength == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }

            readState = 1;
        }

        // The first byte stays consumed when the length exceeds maxAllowedLength.
        if (varintLength > maxAllowedLength) {
            readState = 0;
            return C.RESULT_MAX_LENGTH_EXCEEDED;
        }

        if (varintLength != 1) {
            // The three-argument readFully is used here, so an end of input after the first byte
            // is not turned into C.RESULT_END_OF_INPUT.
            input.readFully(buffer, 1, varintLength - 1);
        }

        readState = 0;
        return assembleValue(buffer, varintLength, rawValue);
    }

    public static int findVarintLength(int firstByte) {
        for (int i = 0; i < lengthMasks.length; i++) {
            if ((firstByte & lengthMasks[i]) != 0) return i + 1;
        }
        return -1;
    }

    public static long assembleValue(byte[] data, int length, boolean removeMask) {
        long value = data[0] & 0xFF;
        // For length 2 and first byte 0x42, clearing the 0x40 marker leaves 0x02 before the next
        // byte is shifted in.
        if (removeMask) value &= ~lengthMasks[length - 1];
        for (int i = 1; i < length; i++) {
            value <<= 8;
            value |= data[i] & 0xFF;
        }
        return value;
    }
}
