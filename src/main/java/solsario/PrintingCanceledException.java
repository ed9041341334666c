package solsario;

/**
 * The user cancelled a print job.
 */
public class PrintingCanceledException extends Exception {
}
