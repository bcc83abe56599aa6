/*
 * Decodes a block of subtitle data into a list of bitmap-based objects for an output callback. a
 * copies the bytes into rawBuffer, swaps in the contents of inflatedBuffer when told to, then
 * calls readSection repeatedly. Each section updates the shared SubtitleImageState, and a type-128
 * section turns the gathered palette, image data and presentation info into one object and resets
 * that state. The buffers, the state and the Inflater are instance fields reused across calls, so
 * every call on one decoder shares them.
 */
package subtitle.bitmap;

import android.graphics.Bitmap;

import androidx.media3.common.util.d1_2;
import androidx.media3.common.util.m0_2;
import androidx.media3.common.util.m_2;
import androidx.media3.extractor.text.e_2;
import androidx.media3.extractor.text.s_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Inflater;

/**
 * Parses bitmap subtitle segments (palette, image data and presentation info) into bitmap cues.
 */
public final class BitmapSubtitleDecoder implements s_2 {

    /**
     * Holds the current input, which is replaced by the contents of inflatedBuffer when d1_2.P0
     * returns true.
     */
    private final m0_2 rawBuffer = new m0_2();
    private final m0_2 inflatedBuffer = new m0_2();
    private final SubtitleImageState imageState = new SubtitleImageState();
    /**
     * Created on the first call and kept for later ones.
     */
    private Inflater inflater;

    /**
     * Reads one section's type and length, dispatches on the type, and leaves the reader at
     * nextOffset so the next call starts at the following section. It returns null except for a
     * type-128 section where buildBitmap succeeds.
     */
    private static o5.a_2 readSection(m0_2 reader, SubtitleImageState state) {
        int start = reader.j();
        int segmentType = reader.M();
        int segmentLength = reader.U();
        int nextOffset = reader.g() + segmentLength;
        // A section whose end would pass the value in start is not parsed: the reader moves to
        // start and nothing is returned.
        if (nextOffset > start) {
            reader.b0(start);
            return null;
        }
        o5.a_2 cue = null;
        switch (segmentType) {
            case 20: // Palette definition segment.
                state.readPalette(reader, segmentLength);
                break;
            case 21: // Image data segment.
                state.readImageData(reader, segmentLength);
                break;
            case 22: // Presentation info segment.
                state.readPresentationInfo(reader, segmentLength);
                break;
            // Type 128 closes a set, and the state is reset even when buildBitmap returns null, so
            // partial data never carries into the next set.
            case 128: // Bitmap to display.
                cue = state.buildBitmap();
                state.reset();
                break;
            default:
                break;
        }
        // Jumping to nextOffset skips whatever part of the section the handler did not read,
        // including whole sections of unknown type.
        reader.b0(nextOffset);
        return cue;
    }

    @Override
    public void a(
            byte[] data,
            int offset,
            int length,
            s_2.b_2 options,
            m_2 output) {
        // The buffer is given the array up to offset + length and then positioned at offset, so
        // only the requested slice is parsed.
        rawBuffer.Z(data, offset + length);
        rawBuffer.b0(offset);
        if (inflater == null) {
            inflater = new Inflater();
        }
        // When P0 reports true, rawBuffer is reloaded from inflatedBuffer's array up to its j()
        // value, and the loop below parses that instead of the original bytes.
        if (d1_2.P0(rawBuffer, inflatedBuffer, inflater)) {
            rawBuffer.Z(inflatedBuffer.f(), inflatedBuffer.j());
        }
        // Clearing the state here keeps an unfinished set left over from an earlier call out of
        // this one.
        imageState.reset();
        ArrayList<o5.a_2> subtitles = new ArrayList<>();
        // Sections are read while rawBuffer.a() is at least 3, and null results are dropped.
        while (rawBuffer.a() >= 3) {
            o5.a_2 cue = readSection(rawBuffer, imageState);
            if (cue != null) {
                subtitles.add(cue);
            }
        }
        // output receives exactly one result per call, holding every object built, possibly none.
        output.accept(new e_2(subtitles, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public int c() {
        return 2;
    }


    /**
     * Gathers one display set across several sections. Its fields stay zero or false until their
     * section arrives, and buildBitmap checks all of them.
     */
    private static final class SubtitleImageState {

        private final m0_2 imageData = new m0_2();
        private final int[] palette = new int[256];
        private int videoWidth;
        private int videoHeight;
        private int offsetX;
        private int offsetY;
        private int bitmapWidth;
        private int bitmapHeight;
        private boolean paletteReady;

        public SubtitleImageState() {
        }

        /**
         * Sections shorter than 4 are ignored; after c0(3), bit 0x80 of the next value decides
         * whether a new image starts.
         */
        private void readImageData(m0_2 data, int sectionLength) {
            if (sectionLength < 4) {
                return;
            }
            data.c0(3);
            boolean partialSection = (data.M() & 0x80) != 0;
            sectionLength -= 4;
            // With the flag set, totalLength, width and height are read and imageData is sized to
            // totalLength - 4, so 1004 gives 1000. Without the flag, the bytes are appended to an
            // image that is already sized.
            if (partialSection) {
                if (sectionLength < 7) {
                    return;
                }
                int totalLength = data.P();
                if (totalLength < 4) {
                    return;
                }
                bitmapWidth = data.U(); // The bitmap sequence's width.
                bitmapHeight = data.U(); // The bitmap sequence's height.
                imageData.X(totalLength - 4);
                sectionLength -= 7;
            }
            // Copies at most the room left between position and limit, so extra bytes are dropped:
            // with 300 left and 500 offered, 300 are copied and position moves to limit.
            int position = imageData.g();
            int limit = imageData.j();
            if (position < limit && sectionLength > 0) {
                int bytesToRead = Math.min(sectionLength, limit - position);
                data.q(imageData.f(), position, bytesToRead);
                imageData.b0(position + bytesToRead);
            }
        }

        private void readPresentationInfo(m0_2 data, int sectionLength) {
            // A shorter section leaves the previous sizes and offsets in place.
            if (sectionLength < 19) {
                return;
            }
            videoWidth = data.U(); // The width for which this subtitle is authored.
            videoHeight = data.U(); // The height for which this subtitle is authored.
            data.c0(11);
            offsetX = data.U(); // The bitmap horizontal position.
            offsetY = data.U(); // The bitmap vertical position.
        }

        private void readPalette(m0_2 data, int sectionLength) {
            // The length must be whole five-value entries plus two, so 12 gives 2 entries; any
            // other length leaves the palette and paletteReady unchanged.
            if (sectionLength % 5 != 2) {
                return;
            }
            data.c0(2);
            // Indices not listed stay 0, which as an ARGB color is fully transparent.
            Arrays.fill(palette, 0);
            int entryCount = sectionLength / 5;
            for (int i = 0; i < entryCount; i++) {
                int index = data.M();
                int y = data.M();
                int cr = data.M();
                int cb = data.M();
                int a = data.M();
                // A neutral entry, with y, cr and cb all 128, gives r, g and b of 128 each.
                double r = y + (cr - 128) * 1.402; // YCrCb to RGBA color conversion.
                double g = y - (cb - 128) * 0.34414 - (cr - 128) * 0.71414; // YCrCb to RGBA color conversion.
                double b = y + (cb - 128) * 1.772; // YCrCb to RGBA color conversion.
                // Packs a into bits 24 to 31, with red, green and blue in the bytes below it.
                palette[index] = d1_2.o((int) r, 0, 255) << 16 // a clamping int value.
                        | d1_2.o((int) g, 0, 255) << 8 // a clamping int value.
                        | d1_2.o((int) b, 0, 255) // a clamping int value.
                        | (a << 24);
            }
            paletteReady = true;
        }

        public o5.a_2 buildBitmap() {
            // All four sizes must be nonzero, the palette must have been read, and imageData's
            // position must equal its j() value, which readImageData reaches only once the full
            // image has been copied.
            if (videoWidth == 0
                    || videoHeight == 0
                    || bitmapWidth == 0
                    || bitmapHeight == 0
                    || imageData.j() == 0
                    || imageData.g() != imageData.j()
                    || !paletteReady) {
                return null;
            }
            // Build the bitmap.
            imageData.b0(0);
            // One ARGB int per pixel, so a width of 2 and a height of 3 give 6 entries.
            int[] argbColors = new int[bitmapWidth * bitmapHeight];
            int argbColorIndex = 0;
            while (argbColorIndex < argbColors.length) {
                int colorIndex = imageData.M();
                if (colorIndex != 0) {
                    argbColors[argbColorIndex++] = palette[colorIndex];
                } else {
                    // A switchBits of 0 writes nothing. Bit 64 builds the run length from the low
                    // six bits shifted left by 8 and ORed with one more value, otherwise the low
                    // six bits alone are used; bit 128 takes the color from one more value,
                    // otherwise palette[0]. For example, 0x45 followed by 0x10 gives a run of 1296
                    // pixels of palette[0].
                    int switchBits = imageData.M();
                    if (switchBits != 0) {
                        int runLength =
                                (switchBits & 64) == 0
                                        ? switchBits & 63
                                        : ((switchBits & 63) << 8) | imageData.M();
                        int color = (switchBits & 128) == 0 ? palette[0] : palette[imageData.M()];
                        // The end is capped at the array length, so a run past the last pixel is
                        // cut short; the index then passes the length and the loop ends.
                        Arrays.fill(
                                argbColors,
                                argbColorIndex,
                                Math.min(argbColorIndex + runLength, argbColors.length),
                                color);
                        argbColorIndex += runLength;
                    }
                }
            }
            // Positions and sizes are given to the builder as fractions of the authored video
            // size, so offsetX 480 over videoWidth 1920 gives 0.25.
            Bitmap bitmap =
                    Bitmap.createBitmap(argbColors, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            // Build the cue.
            return new o5.a_2.b_2()
                    .f(bitmap)
                    .k((float) offsetX / videoWidth)
                    .l(0)
                    .h((float) offsetY / videoHeight, 0)
                    .i(0)
                    .n((float) bitmapWidth / videoWidth)
                    .g((float) bitmapHeight / videoHeight)
                    .a();
        }

        /**
         * Called before each decode and after each type-128 section; imageData is passed 0 through
         * X, the same call readImageData uses to size it.
         */
        public void reset() {
            videoWidth = 0;
            videoHeight = 0;
            offsetX = 0;
            offsetY = 0;
            bitmapWidth = 0;
            bitmapHeight = 0;
            imageData.X(0);
            paletteReady = false;
        }
    }
}
