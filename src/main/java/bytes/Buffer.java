package bytes;

/**
 * Bytes held in a circular list of segments, starting at head.
 */
public final class Buffer {
    Segment head;
    /**
     * head is null when the buffer is empty. size counts the bytes across all segments.
     */
    long size;
}
