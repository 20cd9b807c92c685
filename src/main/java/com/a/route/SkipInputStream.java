/*
 * Input stream wrapper whose skip keeps going until the requested count is skipped or the stream
 * ends.
 */
package com.a.route;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkipInputStream extends FilterInputStream {
    public SkipInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final long skip(long j) throws IOException {
        long skipped = 0;
        while (skipped < j) {
            long skip = in.skip(j - skipped);
            // When the source skips nothing, one byte is read instead, so the result falls short
            // only at end of stream.
            if (skip == 0) {
                if (read() < 0) {
                    break;  //this is our eof
                }
                skip = 1; //read one byte
            }
            skipped += skip;
        }
        return skipped;
    }
}
