package bytes;

/**
 * The bytes data[pos..limit) of a Buffer, linked to the segments before and after it. A shared
 * segment's data is also held elsewhere and is not written to.
 */
final class Segment {
    final byte[] data;
    int pos;
    int limit;
    boolean shared;
    boolean owner;
    Segment next;
    Segment prev;

    /**
     * pos is the first readable byte and limit is one past the last.
     */
    Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /**
     * Links segment in right after this one and returns it.
     */
    Segment push(Segment segment) {
        // this must already be in a circular list, since next is dereferenced.
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }
}
