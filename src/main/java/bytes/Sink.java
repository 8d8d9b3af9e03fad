package bytes;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Receives a stream of bytes.
 */
public interface Sink extends Closeable, Flushable {

    /**
     * Removes {@code byteCount} bytes from {@code source} and appends them to this sink.
     *
     * @throws IOException
     */
    void write(Buffer source, long byteCount) throws IOException;

    /**
     * {@inheritDoc}
     * @throws IOException
     */
    @Override
    void flush() throws IOException;

    /**
     * Returns the timeout for this sink.
     */
    Timeout timeout();

    /**
     * {@inheritDoc}
     * @throws IOException
     */
    @Override
    void close() throws IOException;
}
