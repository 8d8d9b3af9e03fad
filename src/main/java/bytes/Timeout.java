package bytes;

/**
 * How long a Sink may take; Sink.timeout() hands it out.
 */
public class Timeout {
}
