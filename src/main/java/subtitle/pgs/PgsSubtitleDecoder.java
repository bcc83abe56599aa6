/*
 * Decodes segmented, palette-based bitmap subtitles into Media3 image cues. parse first inflates
 * compressed input if needed, then walks segments made of a one-byte type and a two-byte length,
 * routing palette, object-fragment and composition data into the shared SubtitleFrameBuilder. A
 * type 128 segment turns the gathered state into one bitmap Cue and clears it. The builder is
 * reset at the start of every parse, so state does not carry across calls, while the buffers and
 * Inflater are reused between calls.
 */
package subtitle.pgs;

import android.graphics.Bitmap;

import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Inflater;

public final class PgsSubtitleDecoder implements SubtitleParser {

    private final ParsableByteArray buffer = new ParsableByteArray();
    private final ParsableByteArray inflatedBuffer = new ParsableByteArray();
    private final SubtitleFrameBuilder frameBuilder = new SubtitleFrameBuilder();
    private Inflater inflater;

    @Override
    public void parse(byte[] data, int offset, int size, SubtitleParser.OutputOptions options, Consumer consumer) {
        // Setting the limit to offset+size before moving to offset keeps reads inside this sample,
        // not the rest of the array.
        buffer.reset(data, offset + size);
        buffer.setPosition(offset);
        maybeInflateCompressedData();
        frameBuilder.reset();
        ArrayList<Cue> cues = new ArrayList<>();
        // Three bytes is the smallest segment header; fewer leftover bytes are ignored.
        while (buffer.bytesLeft() >= 3) {
            Cue cue = decodeSegment(buffer, frameBuilder);
            if (cue != null) {
                cues.add(cue);
            }
        }
        // Every cue found in this sample goes out in one batch.
        consumer.accept(new CuesWithTiming(cues, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public int getCueReplacementBehavior() {
        return 2;
    }

    /**
     * The Inflater is created once and reused; when Util.maybeInflate reports it inflated the
     * input, buffer is repointed at the inflated bytes.
     */
    private void maybeInflateCompressedData() {
        if (inflater == null) {
            inflater = new Inflater();
        }

        if (Util.maybeInflate(buffer, inflatedBuffer, inflater)) {
            buffer.reset(inflatedBuffer.getData(), inflatedBuffer.limit());
        }
    }

    /**
     * Reads one segment header and dispatches its payload; the returned cue is non-null only for a
     * type 128 segment that completes a valid bitmap.
     */
    private static Cue decodeSegment(ParsableByteArray buffer, SubtitleFrameBuilder frameBuilder) {
        int limit = buffer.limit();
        int type = buffer.readUnsignedByte();
        int length = buffer.readUnsignedShort();
        // For example, a header ending at position 10 with length 19 gives 29, where the next
        // segment starts.
        int dataEndPosition = buffer.getPosition() + length;
        Cue cue = null;
        // The segment runs past the end of the data: skip what is left.
        if (dataEndPosition > limit) {
            buffer.setPosition(limit);
            return null;
        }
        switch (type) {
            case 20:
                frameBuilder.readPalette(buffer, length);
                break;
            case 21:
                frameBuilder.appendObjectData(buffer, length);
                break;
            case 22:
                frameBuilder.readCompositionHeader(buffer, length);
                break;
            case 128:
                cue = frameBuilder.buildBitmap();
                frameBuilder.reset();
                break;
            default:
                // Do nothing.
                break;
        }

        // Jumping to the recorded end, whatever the handler consumed, keeps the walk aligned even
        // when a handler rejects a short segment without reading it.
        buffer.setPosition(dataEndPosition);
        return cue;
    }

    /**
     * Accumulates palette, object and composition data across segments until a type 128 segment
     * asks for a bitmap; its state lives until reset.
     */
    private static final class SubtitleFrameBuilder {
        private final ParsableByteArray objectBuffer = new ParsableByteArray();
        private final int[] palette = new int[256];

        private boolean hasPalette;
        private int videoWidth;
        private int videoHeight;
        private int positionX;
        private int positionY;
        private int bitmapWidth;
        private int bitmapHeight;

        public SubtitleFrameBuilder() {
        }

        /**
         * Adds one object fragment; when bit 0x80 of the flag byte is set the fragment carries a
         * seven-byte header and restarts the object, otherwise its bytes are appended where the
         * last fragment stopped.
         */
        private void appendObjectData(ParsableByteArray buffer, int length) {
            if (length < 4) {
                return;
            }
            buffer.skipBytes(3);

            boolean isEndOfObject = (buffer.readUnsignedByte() & 0x80) != 0;
            int dataSize = length - 4;

            if (isEndOfObject) {
                if (dataSize < 7) {
                    return;
                }

                int totalObjectBytes = buffer.readUnsignedInt24();
                if (totalObjectBytes < 4) {
                    return;
                }

                bitmapWidth = buffer.readUnsignedShort();
                bitmapHeight = buffer.readUnsignedShort();
                // The 24-bit size counts the four width and height bytes, so a size of 1000 gives
                // a 996-byte object buffer.
                objectBuffer.reset(totalObjectBytes - 4);
                // Four leading bytes plus the seven-byte header: a 100-byte segment then
                // contributes 89 data bytes.
                dataSize = length - 11;
            }

            int objectPosition = objectBuffer.getPosition();
            int objectLimit = objectBuffer.limit();
            if (objectPosition < objectLimit && dataSize > 0) {
                // Copying is capped at the space left, so surplus fragment bytes are dropped, and
                // the position reaching the limit means the object is complete.
                int bytesToRead = Math.min(dataSize, objectLimit - objectPosition);
                buffer.readBytes(objectBuffer.getData(), objectPosition, bytesToRead);
                objectBuffer.setPosition(objectPosition + bytesToRead);
            }
        }

        /**
         * Needs 19 bytes: width and height, 11 skipped bytes, then the x and y of the bitmap's
         * corner.
         */
        private void readCompositionHeader(ParsableByteArray buffer, int length) {
            if (length < 19) {
                return;
            }
            videoWidth = buffer.readUnsignedShort();
            videoHeight = buffer.readUnsignedShort();
            buffer.skipBytes(11);
            positionX = buffer.readUnsignedShort();
            positionY = buffer.readUnsignedShort();
        }

        private void readPalette(ParsableByteArray buffer, int length) {
            // Accepts only a two-byte header plus whole five-byte entries; then length / 5 is the
            // entry count, so length 12 yields two entries.
            if ((length % 5) != 2) {
                return;
            }
            buffer.skipBytes(2);
            Arrays.fill(palette, 0);

            int segmentColorCount = length / 5;
            for (int i = 0; i < segmentColorCount; i++) {
                int index = buffer.readUnsignedByte();
                int y = buffer.readUnsignedByte();
                int cr = buffer.readUnsignedByte();
                int cb = buffer.readUnsignedByte();
                int a = buffer.readUnsignedByte();

                // YCbCr to RGB: an entry with y, cr and cb all 128 gives r = g = b = 128, and
                // results outside 0 to 255 are clamped below.
                double r = (y + (cr - 128) * 1.402);
                double g = (y - (cb - 128) * 0.34414 - (cr - 128) * 0.71414);
                double b = (y + (cb - 128) * 1.772);
                palette[index] =
                        (a << 24)
                                | (Util.constrainValue((int) r, 0, 255) << 16)
                                | (Util.constrainValue((int) g, 0, 255) << 8)
                                | Util.constrainValue((int) b, 0, 255);
            }
            hasPalette = true;
        }

        /**
         * Returns null unless dimensions, a palette and a completely filled object are all
         * present, so partial fragments never yield a cue.
         */
        public Cue buildBitmap() {
            if (videoWidth == 0
                    || videoHeight == 0
                    || bitmapWidth == 0
                    || bitmapHeight == 0
                    || objectBuffer.limit() == 0
                    || objectBuffer.getPosition() != objectBuffer.limit()
                    || !hasPalette) {
                return null;
            }

            objectBuffer.setPosition(0);
            int[] argbBitmap = new int[bitmapWidth * bitmapHeight];
            int bitmapIndex = 0;
            while (bitmapIndex < argbBitmap.length) {
                int colorIndex = objectBuffer.readUnsignedByte();
                if (colorIndex != 0) {
                    argbBitmap[bitmapIndex++] = palette[colorIndex];
                } else {
                    int switchBits = objectBuffer.readUnsignedByte();
                    if (switchBits != 0) {
                        int runLength;
                        int color;
                        // Bit 0x40 selects a 14-bit length from the low six bits and the next
                        // byte; bit 0x80 means an explicit colour byte follows, otherwise
                        // palette[0] is used; for example 00 C0 0A 05 paints ten pixels of
                        // palette[5].
                        if ((switchBits & 0x40) == 0) {
                            runLength = switchBits & 0x3F;
                        } else {
                            runLength = (switchBits & 0x3F) << 8;
                            runLength |= objectBuffer.readUnsignedByte();
                        }

                        if ((switchBits & 0x80) == 0) {
                            color = palette[0];
                        } else {
                            color = palette[objectBuffer.readUnsignedByte()];
                        }
                        // Clamping keeps an overlong run from writing past the bitmap's last
                        // pixel.
                        runLength = Math.min(runLength, argbBitmap.length - bitmapIndex);
                        Arrays.fill(argbBitmap, bitmapIndex, bitmapIndex + runLength, color);
                        bitmapIndex += runLength;
                    }
                }
            }

            Bitmap bitmap =
                    Bitmap.createBitmap(argbBitmap, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            // Position and size are fractions of the video frame: x 480 on a 1920-wide frame puts
            // the left edge at 0.25.
            return
                    new Cue
                    .Builder()
                    .setBitmap(bitmap)
                    .setPosition(positionX / (float) videoWidth)
                    .setPositionAnchor(Cue.ANCHOR_TYPE_START)
                    .setLine(positionY / (float) videoHeight, Cue.LINE_TYPE_FRACTION)
                    .setLineAnchor(Cue.ANCHOR_TYPE_START)
                    .setSize(bitmapWidth / (float) videoWidth)
                    .setBitmapHeight(bitmapHeight / (float) videoHeight)
                    .build();
        }

        /**
         * The palette array is left as is, but with hasPalette false a new palette segment is
         * needed before the next bitmap.
         */
        public void reset() {
            videoWidth = 0;
            videoHeight = 0;
            positionX = 0;
            positionY = 0;
            bitmapWidth = 0;
            bitmapHeight = 0;
            objectBuffer.reset(0);
            hasPalette = false;
        }
    }

}
