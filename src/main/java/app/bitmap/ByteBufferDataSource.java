/*
 * Serves the media framework's reads from a ByteBuffer by absolute position, reporting its limit
 * as the size.
 */
package app.bitmap;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

/**
 * A media data source over the bytes of a ByteBuffer, for the media extractor and retriever.
 */
public final class ByteBufferDataSource extends MediaDataSource {
    public final ByteBuffer buffer;

    public ByteBufferDataSource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int readAt(long position, byte[] destination, int offset, int size) {
        if (position >= this.buffer.limit()) {
            return -1;
        }
        // A position set on a duplicate leaves the source buffer's own position unchanged.
        ByteBuffer view = this.buffer.duplicate();
        view.position((int) position);
        // Reads stop at the limit: limit 100, position 90 and size 32 give a count of 10.
        int count = Math.min(size, view.remaining());
        view.get(destination, offset, count);
        return count;
    }

    @Override
    public long getSize() {
        return this.buffer.limit();
    }

    @Override
    public void close() {
    }
}
