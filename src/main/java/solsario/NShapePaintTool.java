package solsario;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * This class is a Panel with the tool buttons for the Shape editor.
 * The mouse listens for clicks and repaints accordingly. When a mouse click
 * occurs the correct button is highlighted and associated values updated.
 */
public class NShapePaintTool extends Panel implements MouseListener {
	public static final int NONE = 0;
	public static final int PEN = 1;
	public static final int ERASER = 2;
	public static final int LINE = 3;
	public static final int EYEDROPPER = 4;
	public static final int REC = 5;
	public static final int FILLREC = 6;
	public static final int OVAL = 7;
	public static final int FILLOVAL = 8;
	public static final int POLY = 9;
	public static final int FILLSHAPE = 10;
	/**
	 * Static, so the editor panel reads the selected tool from here. Starts on PEN.
	 */
	public static int buttonDown = PEN;//indicates currently selected button
	final static int buttonWidth = 24;
	final static int buttonHeight = 24;
	Image unpressed = Painttool.paintVertImage; //Images of all the toolimages
	Image pressed = Painttool.paintVertImagePush;//draw unpressed, draw pressed ontop
	public int rowDown; //indicates most recent row down
	public int columnDown; //indicates most recent column down
	public int button;
	public int oldButtonDown = 0;
	private int offset = 0;
	
	public void paint(Graphics g) {
		g.drawImage(unpressed, 0, 0, this);
		if (buttonDown != NONE) {
			// The clip is restored afterwards so later painting is not limited to one button.
			Shape clip = g.getClip(); //copy

			//clip to the selected button so only that part of the pressed image is drawn
			g.clipRect(buttonWidth * columnDown, buttonHeight * rowDown, buttonWidth, buttonHeight);//(x,y,width,height)
			g.drawImage(pressed, 0, 0, null);

			g.setClip(clip);//restore the clip
		}
	}

	public int pointToButton(int x, int y) {		
		// Integer division makes ceil a no-op. x from 0 to 24 gives column 0, and 25 to 49 gives
		// column 1. Rows break the same way at 25, 50 and so on.
		columnDown = (int)Math.ceil(2*x/49);//integer division, truncation of x/24.5
		rowDown = (int)Math.ceil(5*y/121);//integer division, truncation of y/24.2
		
		// Buttons are numbered row-major, two per row, from 1. Example: (30,60) gives column 1 and
		// row 2, so 6 = FILLREC.
		button = rowDown*2+columnDown+1;
		return button;
	}
		
	
	
	public void mouseClicked(MouseEvent evt) {
		oldButtonDown = buttonDown;
		buttonDown = pointToButton(evt.getX(), evt.getY());
		// Reselecting the same button skips the repaint.
		if (oldButtonDown == buttonDown) { //dont bother reusing same button
			return;
		}
		repaint();
		
	}
	
	public void mousePressed(MouseEvent evt) {
		// The tool changes on press. The click that follows sees the same button and returns
		// early.
		mouseClicked(evt);
	}
	
	public void mouseReleased(MouseEvent evt){}//do nothing for now
	public void mouseEntered(MouseEvent evt){}
	public void mouseExited(MouseEvent evt){}
	       
        public NShapePaintTool() {
              addMouseListener(this);
        }
}
