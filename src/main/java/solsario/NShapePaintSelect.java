/*
 * A small selector that sets how editor cells are painted: patch-transparent, turtle-transparent
 * or plain colour. A click inside patchRect or turtleRect sets that flag and clears the other two,
 * and deselect returns to paint mode. NShapeEditorPanel reads these flags in paintPixel, and its
 * eyedropper drives this panel with synthetic clicks and deselect calls.
 */
package solsario;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class NShapePaintSelect extends Panel implements MouseListener
{
        /**
         * Shared image taken from PaintSelect.newTurtleImage; if that read throws, the exception
         * is only printed and the image stays null.
         */
        static Image turtleImage;
        boolean patch = false;
        boolean turtle = false;
        boolean paint = true;//paint is everything that isnt patch or turtle
        Rectangle patchRect = new Rectangle(5,3,15,15); //draw filled patch when patch is true
        Rectangle turtleRect= new Rectangle(30,2,15,15); //draw given turtle image when turtle is true
        NShapeColorTool colortool;

				static{
   	        try{
			turtleImage = PaintSelect.newTurtleImage;
	                        }
		    catch(Exception e){
		    	e.printStackTrace();
		    }
        }
        
        public void paint(Graphics g){
                   g.setColor(SystemColor.control);
                   g.fillRect(0,0,50,21);
                   // The patch swatch is a gray and white checkerboard with a yellow border when
                   // patch is chosen, and solid black otherwise; the turtle image is drawn in
                   // every case.
                   if(patch){
                             g.setColor(Color.gray);
                             g.fillRect(5,3,15,15);
                             g.setColor(Color.white);
                             for(int x=0;x<15;x++){
                                       for(int y=0;y<15;y++){
                                                 // drawRect with zero width and height marks one
                                                 // pixel, so white lands where x+y is even, making a
                                                 // checkerboard over the gray.
                                                 if((x+y)%2==0)
                                                 	g.drawRect(x+5,y+3,0,0);
                                       }
                             }
                             g.setColor(Color.yellow);
                             g.drawRect(5,3,15,15);
                   }
                   else{
                        g.setColor(Color.black);
                        g.fillRect(5,3,15,15);
                   }
                   if(turtle){
                   }
                   g.drawImage(turtleImage,30,2,this);
        }

		/**
		 * Clicks outside both rectangles change nothing, and a click on the mode already chosen
		 * returns without repainting.
		 */
		public void mouseClicked(MouseEvent e) {
                   if(patchRect.contains(e.getX(),e.getY())){//reset everything to patch
                                     if(patch)return;//already patch
                                     patch = true;
                                     turtle = false;
                                     paint = false;
                                     repaint();
                   }else if(turtleRect.contains(e.getX(),e.getY())){
                                     if(turtle)return;//already selected
                                     patch = false;
                                     turtle = true;
                                     paint = false;
                                     repaint();    
                   }
                   return;
        }
        
        public void deselect(){
                   // Returns early in paint mode, so it repaints only when patch or turtle was on.
                   if(!(patch || turtle))return;
                   patch = false;
                   turtle = false;
                   paint = true; 
                   repaint();
        }
        
		public void mousePressed(MouseEvent e) {
              
        }

		public void mouseReleased(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {
              
        }
        
         public NShapePaintSelect(NShapeColorTool t){
                   colortool = t;
         		   addMouseListener(this);

        }
        
}
