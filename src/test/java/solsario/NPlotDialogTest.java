package solsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import org.junit.Test;

import ptolemy.Plot;

/**
 * The Plot Properties dialog as NPlotDialog.main opens it, for a new plot.
 */
public class NPlotDialogTest {

    // Presses a button of the showing dialog once its modal loop runs.
    static void pressLater(final String label) {
        // The watcher is started before show, because show blocks in the modal loop until a button
        // closes the dialog.
        ApplicationTest.whenShown(w -> w instanceof NPlotDialog, w -> {
            java.awt.Button b = label.equals("OK") ? ((NPlotDialog) w).bok : ((NPlotDialog) w).bca;
            b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
        });
    }

    @Test(timeout = 20000)
    public void showsThePlotsRangesAndClosesOnOKOrCancel() {
        Plot p = new Plot();
        p._setYRange(-2.5, 40);
        // A new Plot's x range shows as 0.0 to 1.0. The y fields come from _setYRange.
        NPlotDialog d = new NPlotDialog(new Frame(), 1, p, new LineWidget(), null);
        assertEquals("0.0", d.xminT.getText());
        assertEquals("1.0", d.xmaxT.getText());
        assertEquals("-2.5", d.yminT.getText());
        assertEquals("40.0", d.ymaxT.getText());
        pressLater("OK");
        d.show();
        assertFalse(d.isShowing());
        assertTrue(d.pressedOK());
        // The same dialog can be shown again. pressedOK reflects only the last button pressed.
        pressLater("Cancel");
        d.show();
        assertFalse(d.isShowing());
        assertFalse(d.pressedOK());
        // the connect box no longer covers OK
        assertFalse(d.bok.getBounds().intersects(d.connectedBox.getBounds()));
    }
}
