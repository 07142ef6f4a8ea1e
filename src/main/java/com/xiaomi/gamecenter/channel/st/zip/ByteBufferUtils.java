package com.xiaomi.gamecenter.channel.st.zip;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Slices of little-endian buffers. */
public class ByteBufferUtils {
    /** The bytes [start, end) of the buffer, as a new buffer of the same order. */
    public static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        if (start < 0 || end < start || end > source.capacity()) {
            throw new IllegalArgumentException("slice " + start + ".." + end + " of " + source.capacity());
        }
        int limit = source.limit();
        int position = source.position();
        try {
            ((Buffer) source).position(0);
            ((Buffer) source).limit(end);
            ((Buffer) source).position(start);
            ByteBuffer result = source.slice();
            result.order(source.order());
            return result;
        } finally {
            ((Buffer) source).position(0);
            ((Buffer) source).limit(limit);
            ((Buffer) source).position(position);
        }
    }

    /** The next size bytes of the buffer as a new buffer; the source moves past them. */
    public static ByteBuffer getByteBuffer(ByteBuffer source, int size) {
        if (size < 0 || size > source.remaining()) {
            throw new BufferUnderflowException();
        }
        int limit = source.limit();
        int position = source.position();
        int end = position + size;
        try {
            ((Buffer) source).limit(end);
            ByteBuffer result = source.slice();
            result.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) source).position(end);
            return result;
        } finally {
            ((Buffer) source).limit(limit);
        }
    }
}
