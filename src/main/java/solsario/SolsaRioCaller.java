package solsario;

import yoyo.YoYoCaller;

/**
 * Whoever asks the engine to run a command: it gets the compiled code back to run, is told of
 * each process started and ended, and shows the engine's messages.
 */
public interface SolsaRioCaller extends YoYoCaller {
    void runCompiledCommand(Object[] code, Object[] args);
    void addStackProcessParent(StackProcessParent spp);
    /**
     * Pairs with addStackProcessParent and is called when that process ends.
     */
    void done(StackProcessParent spp);
    void displayOneString(String s);
}
