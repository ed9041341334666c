package yoyo;

/**
 * Unwinds a run that the user interrupted.
 */
public class Stop extends RuntimeException {
}
