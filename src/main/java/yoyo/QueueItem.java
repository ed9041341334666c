package yoyo;

import java.io.PrintWriter;

/**
 * A list waiting in an EnqueueContext, with the streams and caller of its own run.
 */
public class QueueItem {
    public Object[] ilist;
    /**
     * These streams and this caller belong to this item's run alone.
     */
    public PrintWriter out, err;
    public YoYoCaller caller;

    public QueueItem(Object[] ilist, PrintWriter out, PrintWriter err, YoYoCaller caller) {
        this.ilist = ilist;
        this.out = out;
        this.err = err;
        this.caller = caller;
    }
}
