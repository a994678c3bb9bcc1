/*
 * Adapts a DataProvider to the InputStream API by keeping a read cursor, position, which each
 * successful read advances and which is passed as the offset of the next provider read. When the
 * provider reports a size, available() and both read methods stop at that size. When it reports
 * -1, reads go on until the provider returns NO_DATA_AVAILABLE.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import com.pspdfkit.document.providers.DataProvider;
import com.pspdfkit.framework.utilities.Preconditions;

import java.io.IOException;
import java.io.InputStream;

public final class DataProviderInputStream extends InputStream {

    @NonNull private final DataProvider dataProvider;
    /**
     * Byte offset of the next read from the provider. It starts at 0 and only ever grows.
     */
    private int position = 0;

    public DataProviderInputStream(@NonNull DataProvider dataProvider) {
        Preconditions.checkNotNull(dataProvider, "dataProvider");
        this.dataProvider = dataProvider;
    }

    @Override
    public int read() throws IOException {
        // With a known size and nothing left, end of stream is reported without asking the
        // provider.
        if (available() == 0 && isSizeKnown()) {
            return -1;
        }
        final byte[] data = dataProvider.read(1, position);
        this.position += 1;
        if (data != DataProvider.NO_DATA_AVAILABLE) {
            return data[0] & 0xFF;
        } else {
            return -1;
        }
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int byteCount) throws IOException {
        int sizeToRead = byteCount;
        if (isSizeKnown()) {
            sizeToRead = Math.min(available(), byteCount);
        }
        // A zero-length request returns 0; nothing left to read is reported as end of stream.
        if (sizeToRead == 0) {
            return byteCount == 0 ? 0 : -1;
        }
        final byte[] data = dataProvider.read(sizeToRead, position);
        if (data != DataProvider.NO_DATA_AVAILABLE) {
            // The copy is capped at the requested count, so extra bytes from the provider are
            // dropped. For example, asking for 8 bytes and getting 10 copies 8 and moves position
            // by 8.
            final int received = Math.min(data.length, sizeToRead);
            this.position += received;
            System.arraycopy(data, 0, buffer, offset, received);
            return received;
        } else {
            return -1;
        }
    }

    @Override
    public int available() throws IOException {
        long size = dataProvider.getSize();
        // A size of -1 means the provider does not know its size.
        if (size != -1L) {
            // Remaining bytes: a size of 100 with position 40 gives 60.
            return (int) (size - this.position);
        } else {
            // An unknown size reports 0, which the read methods do not treat as end of stream.
            return 0;
        }
    }

    private boolean isSizeKnown() {
        return dataProvider.getSize() != -1L;
    }
}
