/*
 * A Swing text pane that acts as a YoYo listener. Enter, bound in a custom keymap, takes the
 * caret's line, marks it with a bullet and runs it, either directly or after a function set with
 * setFormatInput rewrites it. Output arrives through CommandCenterWriter, which buffers text and
 * inserts it on the event thread below the bulleted line. When the context calls done, the bullet
 * is removed, also on the event thread. Typed text is bold; output is plain.
 */
package yoyo;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Keymap;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.TextAction;

public class JCommandCenter extends JTextPane implements YoYoCaller {
   protected static Font LISTENER_FONT = new Font("Monospaced", Font.PLAIN, 12);

   public Context c;
   
   public Ufun formatInput;
   
   String bullet = "\u00b7";
   /**
    * Marks the last character of the line now running, so the bullet is at its offset plus one;
    * null when no line is marked.
    */
   Position bulletPosition;

   PrintWriter out,err;
   Style boldon;
   SimpleAttributeSet boldoff;
   protected Keymap km;

   /**
    * Replace the current selection with the given text. If there is no slection then the text will be
    * inserted at the current location. If the text is null or of zero length its treated as a simple remove.
    *
    * @param text  the text to use to replace the selection
    */
   public void replaceSelection(String text) {
       if (!isEditable()) {
	   getToolkit().beep();
	   return;
       }
       Document doc = getStyledDocument();
       if (doc != null) {
           try {
               // Deleting part below Replacement Text
	       Caret caret = getCaret();
	       int p0 = Math.min(caret.getDot(), caret.getMark());
	       int p1 = Math.max(caret.getDot(), caret.getMark());
               if (p0 != p1) doc.remove(p0, p1 - p0);
               if (text != null && text.length() > 0) {
                   // Switches input to the bold style so typed text stands apart from plain
                   // output.
                   setCharacterAttributes(boldon, false);
                   doc.insertString(p0, text, this.getInputAttributes());
               }
	   } catch (BadLocationException e) {
	       getToolkit().beep();
	   }
       }
   }

   public void handlecr() {
       String s;

       Element para = getStyledDocument().getParagraphElement(getCaretPosition());
       int startindex = para.getStartOffset();
       int endindex = para.getEndOffset();

       try {
           // Excludes the line's newline: for "fd 10" at offset 0 the end offset is 6, so 5
           // characters are read.
           s = getStyledDocument().getText(startindex, endindex - startindex -1);
       	
           Caret caret = getCaret();
           int p0 = caret.getDot();
           int p1 = caret.getMark();
           // With a selection, Enter only replaces it with a newline.
           if (p0 != p1) {
	       replaceSelection("\n");
	       return;
           }
           // Blank or whitespace-only lines do nothing, not even add a newline.
           if (! s.trim().equals("")) {
               
		// For "fd 10" at offset 0, the position marks offset 4 and the bullet goes in at 5, before
		// the newline.
		bulletPosition = getStyledDocument().createPosition(endindex - 2);
		getStyledDocument().insertString(endindex - 1, 
		  bullet, boldoff);
		// On the last line a newline opens a fresh input line; otherwise the caret moves to the
		// next line, past the bullet and newline.
		if (endindex - 1 == getStyledDocument().getLength() - 1)
	            replaceSelection("\n");
		else {
		  setCaretPosition(endindex + 1);
	        }
            runLine(s);
	    
	   }
       } catch (BadLocationException e) {
         e.printStackTrace();
       }
   }

   public void runLine(String line) {
     // Without formatInput the line is parsed and run unchanged.
     if (formatInput == null)
           c.runList(Reader.read(line));
     else {
       Object[] emptylist = Reader.read("");
       Object res = null;
       Object[] args = {line};
       // Calls formatInput on this thread with c's list, position and argument count swapped for
       // an empty list and one argument; finally restores them even if the call throws.
       int saveargc = c.nargs;
       Object[] saveilist = c.ilist;
       int saveposptr = c.ilistposptr;
       try {
       c.ilist = emptylist;
       c.ilistposptr = 0;
       c.nargs = 1;
       res = YoYo.evalFunction(formatInput.name, formatInput, c.getGlobalObj(), args, c);
       } finally {
           c.nargs = saveargc;
           c.ilist = saveilist;
           c.ilistposptr = saveposptr;
       }
       // A string result is parsed and run, an Object[] is run as a list, and anything else raises
       // a LogoError.
       if (res instanceof String)
         c.runList(Reader.read((String) res));
       else if (res instanceof Object[])
         c.runList((Object[]) res);
       else
         LogoError.error("The output from listener-function: " +
           YoYo.printToString(res) + "," +
	   " is not a string");
     }
     
   }
   
   public void done(Context theContext) {
       // On the event thread, after the output queued before it, so that output still finds the
       // bullet.
       SwingUtilities.invokeLater(new Runnable() {
           public final void run() { removeBullet(); }
       });
   }

   void removeBullet() {
       if (bulletPosition != null) {
           try {
            Position newpos =
              getStyledDocument().createPosition(getCaretPosition());
            // The bullet character itself sits one past this offset.
            int bullet = bulletPosition.getOffset();
            // Read before the bullet goes, since removing it moves the caret.
            Caret caret = getCaret();
            int p0 = caret.getDot();
            int p1 = caret.getMark();
            try {
            getStyledDocument().remove(bullet + 1, 1);
            } catch (BadLocationException e) {
            getStyledDocument().remove(bullet + 1, 0);
           }
            // Without a selection the caret returns to where it was, tracked by newpos; with one,
            // each end moves back one character for the removed bullet.
            if (p0 == p1)
                setCaretPosition(newpos.getOffset());
            else 
              {caret.setDot(p1 - 1);
              caret.moveDot(p0 - 1);}
            bulletPosition = null;
           } catch (BadLocationException e) {
              e.printStackTrace();
           }
       }
       
   }
   
   public void setFormatInput(Ufun theFun)
   {formatInput = theFun;}
   
   /**
    * Each stream gets one autoflushing writer, made on first use, that writes into this pane.
    */
   public PrintWriter getOut() {
   if (out == null)
   out = new PrintWriter(new CommandCenterWriter(this), true);
   return out;
   }

   public PrintWriter getErr() {
   if (err == null)
   err = new PrintWriter(new CommandCenterWriter(this), true);
   return err;
   }
   
   public void flush() {
   getOut().flush();
   }

   public JCommandCenter() {
       super(new DefaultStyledDocument());
       setCaretPosition(0);
       setMargin(new Insets(5,5,5,5));
       // A yoyo.listener.font system property, if set, replaces the default font.
       LISTENER_FONT = Font.getFont("yoyo.listener.font", LISTENER_FONT);
       setFont(LISTENER_FONT);
       boldoff = new SimpleAttributeSet();
       StyleConstants.setBold(boldoff, false);
       boldon = addStyle("normal bold", 
         StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE));
       StyleConstants.setBold(boldon, true);
       // The new keymap falls back to the pane's existing keymap for other keys, so only Enter
       // changes.
       km = addKeymap("Command Center", getKeymap());
       KeyStroke rt = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
       km.addActionForKeyStroke(rt, new TextAction("Enter") {
                  public final void actionPerformed(ActionEvent evt) {
			handlecr();
		  }} );
       setKeymap(km);
   }
    
    private static class CommandCenterWriter extends Writer {
	StringBuffer buf;
	final JCommandCenter center;
	
	public void close() throws IOException {
	    flush();
	}

	/**
	 * Swaps in a fresh buffer before posting, so text written meanwhile goes into the next flush.
	 */
	public void flush() throws IOException {
	    if (buf.length() == 0) return;
	    final String flushingBuf = buf.toString();
	    buf = new StringBuffer(buf.capacity());
	    SwingUtilities.invokeLater(
		new Runnable () {
             	public final void run() {
		     try {
		        int insertpoint = center.getStyledDocument().getLength();
                        if (center.bulletPosition != null)
                          // after the line's newline, or after the output already there
                          insertpoint = Math.max(center.bulletPosition.getOffset() + 3,
                                                 center.getCaret().getDot());
		        center.getStyledDocument().insertString(insertpoint, flushingBuf, center.boldoff);
                        // Selects the inserted text with the caret at its end, so the next flush's
                        // Math.max places its text after this output.
                        center.setCaretPosition(insertpoint);
                        center.moveCaretPosition
                          (insertpoint + flushingBuf.length());
		    } catch (BadLocationException e) {
	         e.printStackTrace();
		    }
		   }
		});
	}

	public void write(char[] cbuf, int off, int len) throws IOException {
	    // Appends under the Writer's lock; a println on the autoflushing PrintWriter then reaches
	    // flush.
	    synchronized (lock) {
		buf.append(cbuf, off, len);
	    }
	}
	CommandCenterWriter(JCommandCenter c) {
	    super();
	    center = c;
	    buf = new StringBuffer(1024);
	}
    } // CommandCenterWriter
} // JCommandCenter
