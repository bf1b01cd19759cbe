/*
 * Passes bytes to the wrapped stream and keeps a running total of how many were written, which
 * getCount reports.
 */
package app.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream {
    private long count = 0;

    public CountingOutputStream(OutputStream out) {
        super(out);
    }

    public long getCount() {
        return count;
    }
    @Override
    public void close() throws IOException {
        out.close();
    }
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        // Counted only after the wrapped write returns, so a write that throws adds nothing.
        // FilterOutputStream's write(byte[]) routes through this method too.
        count += len;
    }
    @Override
    public void write(int b) throws IOException {
        out.write(b);
        count++;
    }
}
