/*
 * Presents bytes already held in a Buffer's chain of segments as one immutable ByteString without
 * flattening them up front. The constructor records each segment's array plus a directory of
 * cumulative end offsets and start positions. byteAt and rangeEquals find the right segment by
 * binary search over those ends, while toByteArray, hashCode and writeTo walk the segments in
 * order. Text, digest, case and substring operations first copy everything into a plain ByteString
 * through asByteString and delegate to it.
 */
package bytes;

import java.util.Arrays;

/**
 * An immutable byte string composed of segmented byte array.
 */
final class SegmentedByteString extends ByteString {
    /**
     * Arrays taken by reference from the buffer's segments, in buffer order; transient, so default
     * Java serialization skips them.
     */
    final transient byte[][] segments;
    /**
     * Holds 2 * segments.length ints: index s is the total byte count through segment s, and index
     * segments.length + s is where segment s starts in its array. Segments of 5 and 3 bytes
     * starting at 0 and 10 give {5, 8, 0, 10}.
     */
    final transient int[] directory;

    SegmentedByteString(Buffer buffer, int byteCount) {
        // No backing array goes to the base class; the bytes are read through segments and
        // directory instead.
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);

        // 1. Calculate the number of segments.
        int segmentCount = 0;
        int count = 0;
        // The first pass only counts how many segments cover byteCount, so both arrays can be
        // sized exactly; an empty segment aborts with an AssertionError.
        for (Segment s = buffer.head; count < byteCount; segmentCount++, s = s.next) {
            if (s.limit == s.pos) throw new AssertionError("s.limit == s.pos"); // Empty segment.
            count += s.limit - s.pos;
        }

        // 2. Populate the segments.
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];
        int offset = 0;
        count = 0;
        for (Segment s = buffer.head; count < byteCount; offset++, s = s.next) {
            segments[offset] = s.data;
            count += s.limit - s.pos;
            // The last segment may hold more than byteCount; clamping keeps the final cumulative
            // end equal to byteCount. With segments of 5 and 3 bytes and byteCount 6, the ends
            // become {5, 6}.
            if (count > byteCount) count = byteCount;
            directory[offset] = count;
            directory[offset + segments.length] = s.pos;
            // Flags the buffer segment as shared, since its array is now also referenced from this
            // string.
            s.shared = true;
        }
    }

    /**
     * Builds a full contiguous copy on every call, so each delegating method below pays that copy.
     */
    private ByteString asByteString() {
        return new ByteString(toByteArray());
    }

    @Override
    public String toBase64String() {
        return asByteString().toBase64String();
    }

    @Override
    public String toHexString() {
        return asByteString().toHexString();
    }

    @Override
    public ByteString toAsciiLowercase() {
        return asByteString().toAsciiLowercase();
    }

    @Override
    public ByteString toAsciiUppercase() {
        return asByteString().toAsciiUppercase();
    }

    @Override
    public ByteString sha1Digest() {
        return asByteString().sha1Digest();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof ByteString) {
            ByteString other = (ByteString) o;
            // Equal to any ByteString with the same size and bytes, whatever its class.
            if (other.size() == size() && rangeEquals(0, other, 0, size())) return true;
        }
        return false;
    }

    @Override
    public int size() {
        // The last cumulative end is the total length.
        return directory[segments.length - 1];
    }

    @Override
    public ByteString sha256Digest() {
        return asByteString().sha256Digest();
    }

    @Override
    public byte[] toByteArray() {
        int[] directory = this.directory;
        byte[] result = new byte[directory[segments.length - 1]];
        for (int s = 0, off = 0, segmentCount = segments.length; s < segmentCount; s++) {
            int pos = directory[segmentCount + s], limit = directory[s];
            // Segment s holds limit - off bytes, where off is the previous cumulative end, and
            // they land at result[off].
            System.arraycopy(segments[s], pos, result, off, limit - off);
            off = limit;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = this.hash;
        // Cached in the base hash field; zero means not yet computed, so a string whose real hash
        // is zero is recomputed on each call.
        if (result != 0) return result;
        result = 1;
        for (int s = 0, off = 0, segmentCount = segments.length; s < segmentCount; s++) {
            byte[] data = segments[s];
            int pos = directory[segmentCount + s], limit = directory[s];
            // Folds 31 * h + b over each byte in order, starting from 1, the same result
            // Arrays.hashCode gives on the flattened bytes.
            for (int i = pos, len = limit - off + pos; i < len; i++) result = 31 * result + data[i];
            off = limit;
        }
        hash = result;
        return result;
    }

    @Override
    public String toUtf8String() {
        return asByteString().toUtf8String();
    }

    @Override
    public String toString() {
        return asByteString().toString();
    }

    private int segmentIndex(int pos) {
        // A byte at pos lies in the first segment whose cumulative end exceeds pos, hence the
        // search for pos + 1; a miss yields the insertion point through ~i. With ends {5, 8}, pos
        // 4 finds index 0 and pos 5 misses with insertion point 1.
        int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return asByteString().substring(beginIndex, endIndex);
    }

    @Override
    public byte byteAt(int pos) {
        Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
        int s = segmentIndex(pos);
        // off is where segment s begins in the whole string. With ends {5, 8} and starts {0, 10},
        // pos 6 gives s 1, off 5, and reads segments[1][11].
        int off = s == 0 ? 0 : directory[s - 1];
        int pos1 = directory[segments.length + s];
        return segments[s][pos - off + pos1];
    }

    @Override
    void writeTo(Buffer buffer) {
        int off = 0;
        for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
            int pos = directory[segmentCount + s], limit = directory[s];
            int size = limit - off;
            // Wraps each stored array from its recorded pos for that segment's byte count and
            // appends it to the buffer's circular list.
            Segment seg = new Segment(segments[s], pos, pos + size, true, false);
            if (buffer.head == null) {
                // An empty buffer gets the first segment as a one-element ring; later segments are
                // pushed after the current tail, head.prev.
                seg.prev = seg.next = seg;
                buffer.head = seg;
            } else {
                buffer.head.prev.push(seg);
            }
            off = limit;
        }
        buffer.size += off;
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Only this string's range is checked here; the bounds of other are left to
        // other.rangeEquals.
        if (offset < 0 || offset > size() - byteCount) return false;
        for (int s = segmentIndex(offset); byteCount > 0; s++) {
            int off = s == 0 ? 0 : directory[s - 1];
            int segOffset = offset - off;
            int pos = directory[s + segments.length];
            // Compares at most the bytes left in segment s from offset. With ends {5, 8}, offset 3
            // and byteCount 4 compare 2 bytes from segment 0, then 2 from segment 1.
            int size = Math.min(byteCount, directory[s] - off + off - offset);
            if (!other.rangeEquals(otherOffset, segments[s], pos + segOffset, size)) return false;
            offset += size;
            otherOffset += size;
            byteCount -= size;
        }
        return true;
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Both ranges are checked before reading, so each per-segment comparison stays inside both
        // arrays.
        if (offset < 0 || offset > size() - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) return false;
        for (int s = segmentIndex(offset); byteCount > 0; s++) {
            int off = s == 0 ? 0 : directory[s - 1];
            int segOffset = offset - off;
            int pos = directory[s + segments.length];
            int size = Math.min(byteCount, directory[s] - off + off - offset);
            if (!Util.arrayRangeEquals(
                    segments[s], pos + segOffset, other, otherOffset, size)) return false;
            offset += size;
            otherOffset += size;
            byteCount -= size;
        }
        return true;
    }
}
