/*
 * Wraps a byte array behind read-only accessors and derives new ByteStrings by copying:
 * substrings, ASCII case changes and digests. It renders the bytes as base64, lowercase hex or
 * UTF-8 text. Equality compares contents through rangeEquals, and the hash is computed on first
 * use and then cached. writeTo links the array itself into a Buffer's circular segment list as a
 * shared Segment, without copying it.
 */
package bytes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable sequence of bytes.
 */
public class ByteString {
    final byte[] data;
    /**
     * Cached hashCode; 0 means not computed yet, so contents whose hash is 0 are rehashed on each
     * call.
     */
    transient int hash;

    /**
     * Stores the array itself, not a copy, so any later write to that array would change this
     * ByteString.
     */
    ByteString(byte[] data) {
        this.data = data;
    }

    public int size() {
        return data.length;
    }

    /**
     * Returns a copy so callers cannot change this instance's bytes.
     */
    public byte[] toByteArray() {
        return data.clone();
    }

    public byte byteAt(int pos) {
        return data[pos];
    }

    public ByteString substring(int beginIndex, int endIndex) {
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    public String toBase64String() {
        return Base64.getEncoder().encodeToString(data);
    }

    public String toHexString() {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // High nibble, then low nibble, each as a lowercase digit: byte 0xA5 (-91) gives (-91
            // >> 4) & 0xf = 10, which is 'a', and -91 & 0xf = 5, which is '5'.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    public ByteString toAsciiLowercase() {
        return shiftCase('A', 'Z', 'a' - 'A');
    }

    public ByteString toAsciiUppercase() {
        return shiftCase('a', 'z', 'A' - 'a');
    }

    private ByteString shiftCase(char from, char to, int shift) {
        byte[] result = data.clone();
        for (int i = 0; i < result.length; i++) {
            // Only bytes in the given ASCII range move, for example 'A' (65) + 32 = 97 'a'. Bytes
            // above 127 are negative as Java bytes and never match.
            if (result[i] >= from && result[i] <= to) result[i] += shift;
        }
        return new ByteString(result);
    }

    public ByteString sha1Digest() {
        return digest("SHA-1");
    }

    public ByteString sha256Digest() {
        return digest("SHA-256");
    }

    private ByteString digest(String algorithm) {
        try {
            return new ByteString(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 and SHA-256 must be provided by every Java platform, so this branch is not
            // expected to run.
            throw new AssertionError(e);
        }
    }

    public String toUtf8String() {
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Appends these bytes to buffer as one shared segment, without copying them.
     */
    void writeTo(Buffer buffer) {
        // Marked shared so the Buffer does not write into this ByteString's array.
        Segment segment = new Segment(data, 0, data.length, true, false);
        if (buffer.head == null) {
            // An empty buffer gets a one-segment circle pointing to itself. Otherwise the segment
            // goes after head.prev, the current tail, and becomes the new tail.
            segment.prev = segment.next = segment;
            buffer.head = segment;
        } else {
            buffer.head.prev.push(segment);
        }
        buffer.size += data.length;
    }

    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Swaps the roles so that the byte[] overload checks the bounds of both sides.
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Both ranges must lie fully inside their arrays. The check is written as offset <= length
        // - byteCount so the sum cannot overflow, and an out-of-range request returns false
        // instead of throwing.
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Sizes are compared first, so the whole-array comparison only runs for equal lengths.
        return o instanceof ByteString && ((ByteString) o).size() == data.length
                && ((ByteString) o).rangeEquals(0, data, 0, data.length);
    }

    @Override
    public int hashCode() {
        int result = hash;
        // Assigns the field and the local together so the cached value is returned without a
        // second field read.
        if (result == 0) {
            hash = result = Arrays.hashCode(data);
        }
        return result;
    }

    @Override
    public String toString() {
        return "[size=" + data.length + " hex=" + toHexString() + "]";
    }
}
