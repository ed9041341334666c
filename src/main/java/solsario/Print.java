/*
 * Collects text and component items, then print() hands this object to the PrinterJob, which calls
 * print(Graphics, PageFormat, int) once per page. The first of those calls lays every item out on
 * pages using that Graphics's font metrics and keeps the layout in pages. The constructor sets
 * margins and orientation, then either shows the system print dialog or, when no print service is
 * found, sends output through a stream print service into a PostScript file that print() closes.
 * Cancelling or failing at either stage surfaces as PrintingCanceledException.
 */
package solsario;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Label;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JFileChooser;

/**
 * A print job of text and components, through PrinterJob. With no printer installed, the pages go
 * to a PostScript file the user names.
 */
public class Print implements Printable {

    Frame owner;
    String title;
    /**
     * The constructor configures this job and print() runs it.
     */
    PrinterJob job = PrinterJob.getPrinterJob();
    /**
     * Default page with the caller's margins and orientation; paginate and wrap measure against
     * it.
     */
    PageFormat format;
    /**
     * Set only on the PostScript path.
     */
    OutputStream file;
    Vector items = new Vector();    // String[] {text} with its Font, or Component with its resizing
    Vector pages;                   // for each page, the items on it: Object[] {item, first line, last line}
    /**
     * Non-null while the notice is shown, so a second show call opens no second window.
     */
    Window message;

    /**
     * Asks where to print; throws PrintingCanceledException when the user cancels.
     */
    public Print(Frame owner, String title, int orientation, double top, double bottom, double left,
                 double right, boolean resIndependent) throws PrintingCanceledException {
        this.owner = owner;
        this.title = title;
        job.setJobName(title);
        format = job.defaultPage();
        Paper paper = format.getPaper();
        // Margins are in inches, turned into points at 72 per inch: 1-inch margins on paper 612
        // points wide leave 612 - 144 = 468 points.
        paper.setImageableArea(left * 72, top * 72, paper.getWidth() - (left + right) * 72,
                               paper.getHeight() - (top + bottom) * 72);
        format.setPaper(paper);
        // Orientation 1 means landscape; any other value gives portrait.
        format.setOrientation(orientation == 1 ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
        // With an installed print service the dialog picks the printer, and file stays null.
        if (PrintServiceLookup.lookupPrintServices(null, null).length > 0) {
            if (!job.printDialog()) throw new PrintingCanceledException();
            return;
        }
        JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
        chooser.setDialogTitle("Print to PostScript file");
        // The suggested name comes from the title with spaces made hyphens: "My Model" gives
        // My-Model.ps.
        chooser.setSelectedFile(new File(title.replace(' ', '-') + ".ps"));
        if (chooser.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION) throw new PrintingCanceledException();
        StreamPrintServiceFactory[] f = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
            DocFlavor.SERVICE_FORMATTED.PRINTABLE, DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType());
        try {
            file = new FileOutputStream(chooser.getSelectedFile());
            // The first factory's service writes the job into the opened file.
            job.setPrintService(f[0].getPrintService(file));
        } catch (IOException e) {
            // Either failure is shown to the user and then reported as a cancel, so callers handle
            // a single exception.
            Application.createMessageDialog(owner, "Error", "Can't print: " + e.getMessage(), true);
            throw new PrintingCanceledException();
        } catch (PrinterException e) {
            Application.createMessageDialog(owner, "Error", "Can't print: " + e.getMessage(), true);
            throw new PrintingCanceledException();
        }
    }

    /**
     * A small window saying that printing is going on, or its removal.
     */
    public void displayPrintingMessage(boolean show) {
        if (show && message == null) {
            message = new Window(owner);
            message.add(new Label("Printing " + title + "..."));
            message.pack();
            message.setLocationRelativeTo(owner);
            message.setVisible(true);
        } else if (!show && message != null) {
            message.dispose();
            message = null;
        }
    }

    /**
     * Text in the font, going on from the text before; wrap breaks lines wider than the page.
     */
    public void printText(String text, Font font, boolean wrap) {
        // Splits on \n or \r\n and keeps trailing empty lines through the -1 limit, so "a\n"
        // prints two lines. FALSE lets the text continue on the current page, and the last slot
        // tells paginate whether to wrap.
        items.addElement(new Object[] {text.split("\r?\n", -1), font, Boolean.FALSE, Boolean.valueOf(wrap)});
    }

    /**
     * A component on a page of its own: zoomed to fit (resizing 1) or at its size (2).
     */
    public void printComponent(Component c, int resizing) {
        // TRUE in slot 2 makes paginate start a new page for the component.
        items.addElement(new Object[] {c, new Integer(resizing), Boolean.TRUE});
    }

    public void print() throws PrintingCanceledException {
        job.setPrintable(this, format);
        try {
            job.print();
        } catch (PrinterException e) {
            // A printer failure is reported to callers as a cancel.
            throw new PrintingCanceledException();
        } finally {
            // Whether printing worked or not, the notice is removed and the PostScript file
            // closed; a failure to close is ignored.
            displayPrintingMessage(false);
            try {
                if (file != null) file.close();
            } catch (IOException e) {
            }
        }
    }

    // Lays the items out on pages, text a line at a time.
    void paginate(Graphics g) {
        pages = new Vector();
        Vector page = null;
        // room holds the points left on the current page.
        double room = 0, height = format.getImageableHeight();
        for (int i = 0; i < items.size(); i++) {
            Object[] item = (Object[]) items.elementAt(i);
            // The first item, and each component, opens a page; other text goes on where the text
            // before it ended.
            if (page == null || ((Boolean) item[2]).booleanValue()) {
                pages.addElement(page = new Vector());
                room = height;
            }
            if (item[0] instanceof Component) {
                page.addElement(new Object[] {item, null, null});
                // Clearing page makes the next item open a fresh page, so a component stands
                // alone.
                page = null;
                continue;
            }
            FontMetrics fm = g.getFontMetrics((Font) item[1]);
            // The wrapped lines replace the item's own, so print() draws exactly the lines counted
            // here.
            if (((Boolean) item[3]).booleanValue()) item[0] = wrap((String[]) item[0], fm);
            String[] lines = (String[]) item[0];
            int lh = fm.getHeight();
            int first = 0;
            for (int l = 0; l < lines.length; l++) {
                // A line that no longer fits closes this part at l and opens a page: with room 100
                // and line height 12, eight lines use 96 and the ninth goes to the next page.
                if (room < lh) {
                    page.addElement(new Object[] {item, new Integer(first), new Integer(l)});
                    pages.addElement(page = new Vector());
                    room = height;
                    first = l;
                }
                room -= lh;
            }
            page.addElement(new Object[] {item, new Integer(first), new Integer(lines.length)});
        }
    }

    String[] wrap(String[] lines, FontMetrics fm) {
        Vector out = new Vector();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int n;
            // Breaks off the widest prefix that fits until the rest fits; if not even one
            // character fits, fit gives 0 and the line is kept whole.
            while (fm.stringWidth(line) > format.getImageableWidth() && (n = fit(line, fm)) > 0) {
                out.addElement(line.substring(0, n));
                line = line.substring(n);
            }
            out.addElement(line);
        }
        return (String[]) out.toArray(new String[0]);
    }

    // How many characters of the line fit the page's width.
    int fit(String line, FontMetrics fm) {
        int n = line.length();
        while (n > 0 && fm.stringWidth(line.substring(0, n)) > format.getImageableWidth()) n--;
        return n;
    }

        public int print(Graphics g, PageFormat pf, int pageIndex) {
        // Lays out on the first call with the printer's metrics; later pages reuse that layout.
        if (pages == null) paginate(g);
        if (pageIndex >= pages.size()) return NO_SUCH_PAGE;
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pf.getImageableX(), pf.getImageableY());
        g2.setColor(Color.black);
        double y = 0;
        Vector page = (Vector) pages.elementAt(pageIndex);
        for (int i = 0; i < page.size(); i++) {
            Object[] part = (Object[]) page.elementAt(i);
            Object[] item = (Object[]) part[0];
            if (item[0] instanceof Component) {
                Component c = (Component) item[0];
                // Resizing 1 fits both dimensions: a 400 by 300 component on a 468 by 648 area
                // scales by min(1.17, 2.16) = 1.17; any other value prints at scale 1.
                double scale = ((Integer) item[1]).intValue() == 1
                    ? Math.min(pf.getImageableWidth() / c.getWidth(), pf.getImageableHeight() / c.getHeight()) : 1;
                // Scaling a copy keeps the scale off the text drawn after it.
                Graphics2D cg = (Graphics2D) g2.create();
                cg.scale(scale, scale);
                c.printAll(cg);
                cg.dispose();
                continue;
            }
            g2.setFont((Font) item[1]);
            FontMetrics fm = g2.getFontMetrics();
            String[] lines = (String[]) item[0];
            for (int l = ((Integer) part[1]).intValue(); l < ((Integer) part[2]).intValue(); l++) {
                // y moves down one line height per line, from the top of the imageable area.
                y += fm.getHeight();
                // drawString takes a baseline, so the descent is subtracted from the bottom of the
                // line.
                g2.drawString(lines[l], 0, (float) (y - fm.getDescent()));
            }
        }
        return PAGE_EXISTS;
    }
}
