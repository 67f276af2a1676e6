package d.b.b.w;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Write methods grow the buffer through expand() before calling the superclass, so
 * ByteArrayOutputStream never has to grow it itself.
 */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
    public final ByteArrayPool mPool;

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.mPool = pool;
        // The starting size is never below 256 bytes, even for a size of 0 or less.
        this.buf = this.mPool.getBuf(Math.max(size, 256));
    }

    // Swaps in a pooled buffer twice the needed size and hands the old one back to the pool
    public final void expand(int minCapacity) {
        // Example: count 300 and len 100 against a 256-byte buffer asks mPool.getBuf for 800 bytes.
        if ((this.count + minCapacity) > this.buf.length) {
            byte[] newbuf = this.mPool.getBuf((this.count + minCapacity) * 2);
            System.arraycopy(this.buf, 0, newbuf, 0, this.count);
            this.mPool.returnBuf(this.buf);
            this.buf = newbuf;
        }
    }

    @Override
    public void close() throws IOException {
        this.mPool.returnBuf(this.buf);
        // After close, buf is null, so writing again needs a new instance.
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.mPool.returnBuf(this.buf);
    }

    @Override
    public synchronized void write(int b) {
        expand(1);
        super.write(b);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        expand(len);
        super.write(buffer, offset, len);
    }
}
