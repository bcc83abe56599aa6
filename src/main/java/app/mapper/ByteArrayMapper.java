/*
 * Maps a byte array to a ByteBuffer that wraps it, so the two share storage and the options are
 * ignored.
 */
package app.mapper;

import java.nio.ByteBuffer;

import coil.request.Options;

public final class ByteArrayMapper implements Mapper {
    @Override
    public Object map(Object value, Options mappingContext) {
        // A value that is not a byte array fails this cast.
        byte[] it = (byte[]) value;
        return this.toByteBuffer(it, mappingContext);
    }

    public ByteBuffer toByteBuffer(byte[] it, Options mappingContext) {
        return ByteBuffer.wrap(it);
    }
}
