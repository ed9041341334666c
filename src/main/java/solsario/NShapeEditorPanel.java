/*
 * Shows a shape as an enlarged grid of cells and lets the mouse edit it, acting as its own
 * ImageProducer so the view is an Image built from the int buffer panelpixels. The shape array
 * holds three ints per cell: -1 in the first slot marks a turtle-transparent cell, and -1 in the
 * second marks a patch-transparent one. Mouse handlers read the tool in
 * NShapePaintTool.buttonDown, turn the event into a cell and call per-tool helpers that end in
 * paintPixel, whose mode comes from NShapePaintSelect. paintPixel writes both the shape array and
 * panelpixels; mouseClicked, mouseDragged and mouseReleased then call update, which rebuilds
 * buffer, image, grid and cells and asks the parent to repaint.
 */
package solsario;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

public class NShapeEditorPanel extends Panel implements ImageProducer, MouseListener, MouseMotionListener {
           /**
            * Owner that supplies createImage, repaint, the colour tool and the masks read through
            * jsc.mainPanel.
            */
           NShapeEditor parent;
           /**
            * Shape data in row-major order, cell (x,y) starting at (y*size+x)*3; init keeps the
            * caller's array reference, so edits change that array in place.
            */
           int shapepixels[];
           /**
            * Enlarged view, width*height pixels in row-major order, sent to consumers through
            * Colors.cm.
            */
           int panelpixels[];
           /**
            * Pixels per cell including one grid line, e.g. 33 for size 8.
            */
           int gridLength;
           int width;
           int height;
           /**
            * Cells per side of the shape.
            */
           int size;
           Image image;
           /**
            * The single remembered consumer; null until startProduction stores one, and cleared by
            * removeConsumer.
            */
           ImageConsumer ic;
           
           public NShapePaintTool painttool;
           public NShapePaintSelect paintselect;
                  
           /**
            * True while no polygon is open; the next POLY press starts a new one.
            */
           boolean startOfPoly = true;
           /**
            * First vertex of the open polygon; pressing on this cell again closes it.
            */
           int polyHeadx, polyHeady;

           /**
            * Set by the static block from two entries of Colors.colorarrayints; if that lookup
            * throws, the exception is only printed and the values stay 0.
            */
           static int GRAY=0;
           static int WHITE=0;
		   
           /**
            * Cell where a shape tool was pressed, and the previous vertex while a polygon is open.
            */
           private int mouseDownX, mouseDownY;
           /**
            * Cell of the latest polygon press, used as the end of the next segment.
            */
           private int dragX, dragY;
           
           static{
               try{
               GRAY = Colors.colorarrayints[160];
               WHITE = Colors.colorarrayints[288];
               }
               catch(Exception e){
                   e.printStackTrace();
               }
           }
           
           /**
            * Initializes the shape editor with the picked shape
            * @param pixels pixel data of the shape, three values per pixel
            * @param size size of the shape 
            */
           public void init(int[] pixels, int size){    
                       this.size=size;
                       // gridLength = 256/size+1 gives 33, 17 or 9 for sizes 8, 16 or 32, so each
                       // cell has gridLength-1 pixels plus one line; width adds the closing line,
                       // e.g. 8*33+1 = 265.
                       gridLength = 256/size+1;
                       width = size*gridLength+1;//for border lines
                       height = width;
                       shapepixels = pixels;//initializes to the shape we want to edit
                       // A new zeroed buffer on each call, so drawGrid and refresh must fill it
                       // before it is shown.
                       panelpixels = new int[width*height];//fill with data later
                       this.setSize(width,height);
           }
            
           /**
            * Rebuilds the view in a fixed order: init resizes the buffers, and
            * removeConsumer(null) drops the old consumer so the next startProduction sends the new
            * dimensions and colour model. The grid and cells are then drawn into the new buffer
            * before the parent repaints.
            */
           public void update(int[] pixels, int size){
                       init(pixels, size);
                       removeConsumer(null);//clear consumer
                       image = parent.createImage(this);//new sources
                       drawGrid();//initializes grid
                       refresh();//draws the colors
                       parent.repaint();
           }
  		   
           /**
            * Redraws every cell from shapepixels and leaves the grid lines as drawGrid set them.
            */
           public void refresh(){
	           	 for(int x=0;x<size;x++){
	                    for(int y=0;y<size;y++){
	                          	refreshSquare(x,y);
	                    }//end for y
	             }//end for x
           }//refresh
           
           /**
            * Writes GRAY on every gridLength-th column and row, starting at 0; at size 8 the lines
            * fall at 0, 33, ..., 264, and 264 is the last pixel.
            */
           public void drawGrid(){
                       for(int x=0;x<width;x+=gridLength){//vertical grid lines
                                 for(int y=0;y<height;y++){
                                           //put seperation lines in pixels array
                                           panelpixels[(y*width)+x] = GRAY;
                                 }//end for y
                       }//end for x
                       for(int y=0;y<height;y+=gridLength){
                                 for(int x=0;x<width;x++){
                                          panelpixels[(y*width)+x] = GRAY;
                                 }//end for x
                       }//end for y
           }//drawGrid

           /**
            * Fills the interior of cell (x,y) with one colour and leaves the shared grid line
            * untouched: at size 8, cell (1,0) covers pixels 34 to 65 across and 1 to 32 down.
            */
           public void colorSquare(int x, int y, int paint){
                       x=(x*gridLength)+1;//so when inside for loop its correct
                       y=(y*gridLength)+1;
                       for(int tempx=0;tempx<(gridLength-1);tempx++){
                                 for(int tempy=0;tempy<(gridLength-1);tempy++){
                                    panelpixels[(x+tempx+(tempy*width))+(y*width)]= paint;
                                 }//end paint inner for
                       }//end paint outer for
           }//colorSquare
           
           /**
            * Fills the cell interior with plain GRAY, the mark for a turtle-transparent cell.
            */
           public void colorSquareTurtleTransparent(int x, int y){
               x=(x*gridLength)+1;//so when inside for loop its correct
               y=(y*gridLength)+1;
               for(int tempx=0;tempx<(gridLength-1);tempx++){
                         for(int tempy=0;tempy<(gridLength-1);tempy++){
                            panelpixels[(x+(tempx*width)+tempy)+(y*width)]= GRAY;
                            
                         }//end paint inner for
               }//end paint outer for
           }//colorSquareTurtleTransparent
           
           /**
            * Fills the cell interior with a WHITE and GRAY checkerboard, the mark for a
            * patch-transparent cell.
            */
           public void colorSquarePatchTransparent(int x, int y){
               x=(x*gridLength)+1;//so when inside for loop its correct
               y=(y*gridLength)+1;
               int paint = WHITE;
               for(int tempx=0;tempx<(gridLength-1);tempx++){
                         for(int tempy=0;tempy<(gridLength-1);tempy++){
                            panelpixels[(x+(tempx+(tempy*width)))+(y*width)]= paint;
                            // Flips the colour on each pixel. gridLength-1 is 32, 16 or 8 for
                            // sizes 8, 16 and 32, all even, so each column ends on the colour it
                            // began with, and the flip below starts the next column on the other
                            // colour.
                            paint = paint == WHITE ? GRAY : WHITE;
                         }//end paint inner for
                         paint = paint == WHITE ? GRAY : WHITE;
               }//end paint outer for
           }//colorSquarePatchTransparent

           /**
            * Picks the cell's look from its three values. A -1 in the first slot is tested before
            * the second, so it marks turtle transparency even if the second is also -1. Otherwise
            * the masked turtle and patch values are ORed with the third value, mapped by
            * Colors.mapColorToSolsaRioColor, and scaled by 32 to index Colors.colorarrayints.
            */
           private final void refreshSquare(int x, int y){
        	   int index = (y*size+x)*3;
        	   
        	   int tcolor = shapepixels[index++];
           		if (tcolor == -1) {
        		colorSquareTurtleTransparent(x, y);
        		return;
        		}
           		int pcolor = shapepixels[index++];
           		if (pcolor == -1) {
           			colorSquarePatchTransparent(x, y);
           			return;
           		}
           		int color = shapepixels[index];
           		colorSquare(x,y, Colors.colorarrayints[
                                   (int)(32*Colors.mapColorToSolsaRioColor(tcolor & parent.jsc.mainPanel.tcolmask
                                   | pcolor & parent.jsc.mainPanel.pcolmask | color))]);
           }
           
           public void paint(Graphics g){
                       g.drawImage(image, 0, 0, this);//puts image overlay onto canvas
           }
           
           /* This is the method that, when called, will create an ImageConsumer
           that is to receive data from this producer. If this implementation of the 
           ImageProducer interface can keep track of multiple ImageConsumers,
           it should add (without duplication) the given ImageConsumer to its current list.
           Otherwise it should discard any old ImageConsumers it has and then remember this
           single new one. Then, it should start delivering data to this ImageConsumer 
           immediately if the data is readily available at that point, or it may use a separate
           thread to deliver the data at its own pace. */
           public void addConsumer(ImageConsumer ic){//ImageConsumer connects a Producer
                       // Each added consumer is sent the full frame at once through
                       // startProduction.
                       startProduction(ic);//to an ImageObserver.. What we want
           }//addConsumer
           
           public boolean isConsumer(ImageConsumer ic){
                       return this.ic==ic;//only (in this case) one imageconsumer
           }//isConsumer
           
           public void removeConsumer(ImageConsumer ic){
                       this.ic = null;//dont care about ic cause only one!!
           }//removeConsumer
           
           /*This method is used by the ImageConsumer to request that the ImageProducer
           resend the data for the Image in TDLR order. However this ImageConsumer does not
           really care so we just resend the data again */
           public void requestTopDownLeftRightResend(ImageConsumer consumer){
                       // Sends the whole buffer in one call as a finished frame, then sets the
                       // hint to random order, the same sequence as startProduction.
                       consumer.setHints(ImageConsumer.TOPDOWNLEFTRIGHT);
                       consumer.setPixels(0,0,width,height,Colors.cm,panelpixels,0,width);
                       consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
                       consumer.setHints(ImageConsumer.RANDOMPIXELORDER);           
           }//requestTDLR
                       
           /**
            * Divides panel coordinates by gridLength and clamps the result to 0..size-1, so drags
            * past the edge stay on the grid: at size 8, x = 300 gives 300/33 = 9, which is clamped
            * to 7.
            */
           private final Point eventToPixel(MouseEvent event) {
           	return new Point(
           		Math.max(0, Math.min(size-1, event.getX()/gridLength)),//prevents index out of bounds
           		Math.max(0, Math.min(size-1, event.getY()/gridLength)) 
           	);
           }
           
           /**
            * Writes one cell in the mode from paintselect, testing patch first, then turtle, and
            * otherwise using the colour from parent.colortool. It also draws the cell into
            * panelpixels right away; a later update redraws it from shapepixels.
            */
           private final void paintPixel(Point p) {
        	   int index = (p.y*size+p.x)*3;
        	   if(paintselect.patch) {
        		   shapepixels[index++] = 0;
        		   shapepixels[index++] = -1;
        		   shapepixels[index] = 0;
        		   
        		   colorSquarePatchTransparent(p.x, p.y);
        	   } else if (paintselect.turtle) {
        		   shapepixels[index++] = -1;
        		   shapepixels[index++] = 0;
        		   shapepixels[index] = 0;
        		   
        		   colorSquareTurtleTransparent(p.x, p.y);   
        	   } else {
        		   shapepixels[index++] = 0;
        		   shapepixels[index++] = 0;
        		   shapepixels[index] = parent.colortool.getColorInt(); 
        		   
        		   colorSquare(p.x, p.y, parent.colortool.getColorInt());    
        	   }
           }	
           
           /**
            * Eraser: makes the cell patch-transparent, writing the same values as paintPixel in
            * patch mode.
            */
           private final void clearPixel(Point p){
        	   int index = (p.y*size+p.x)*3;
        	   shapepixels[index++] = 0;
        	   shapepixels[index++] = -1;
        	   shapepixels[index] = 0;
        	   
        	   colorSquarePatchTransparent(p.x, p.y);
           }
           
           /**
            * Eyedropper: copies the cell's mode into the selectors. The synthetic clicks at (31,3)
            * and (6,4) fall inside paintselect's turtleRect (30,2,15,15) and patchRect
            * (5,3,15,15), so they select turtle or patch mode as a user click there would.
            */
           private final void yoinkPixel(Point p) {
        	   int index = (p.y*size+p.x)*3;
        	   
        	   // The first slot is checked before the second, so a cell with -1 in both reads as
        	   // turtle-transparent, as in refreshSquare.
        	   if (shapepixels[index++] == -1) {
        		   paintselect.mouseClicked(new MouseEvent(paintselect, -1, 0, 0, 31, 3, 0, false)); 
        	   } else if (shapepixels[index++] == -1) {
        		   paintselect.mouseClicked(new MouseEvent(paintselect, -1, 0 ,0, 6, 4, 0 , false));  
        	   } else {
        		   // An opaque cell switches back to plain paint mode and makes its mapped colour
        		   // the current colour.
        		   paintselect.deselect();
        		   parent.colortool.setColor((int) Colors.mapColorToSolsaRioColor(shapepixels[index]));
        	   }
           }
      
          /**
           * ic is remembered and given the colour model and dimensions only when no consumer is
           * stored. Any non-null ic is then sent the whole buffer as one finished frame.
           */
          public void startProduction(ImageConsumer ic){
                      if(ic==null) return;//invalid
                      if(this.ic==null){
                                  this.ic = ic;
		   	          ic.setColorModel(Colors.cm);//resets the model
                                  ic.setDimensions(width,height);
                      }
		      ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT);
                      ic.setPixels(0,0,width,height,Colors.cm,panelpixels,0,width);
                      ic.imageComplete(ImageConsumer.SINGLEFRAMEDONE);//input to imageobserver
                      ic.setHints(ImageConsumer.RANDOMPIXELORDER);
           }//startProduction
           
           /**
            * Only the pen and eraser reach the update at the end; NONE and every tool without a
            * case here return without changing anything.
            */
           public void mouseClicked(MouseEvent event) {
        	   switch (NShapePaintTool.buttonDown) {
        	   case(NShapePaintTool.NONE): return;
        	   
        	   case(NShapePaintTool.PEN): paintPixel(eventToPixel(event));
        	   		break;
        	   case(NShapePaintTool.ERASER): clearPixel(eventToPixel(event));
        	   		break;
        	   case(NShapePaintTool.EYEDROPPER): yoinkPixel(eventToPixel(event));
        	   		//falls through without redrawing
        	   default: return;
        	   }
        	   // Rebuilds from shapepixels, so every cell ends up with refreshSquare's colouring.
        	   update(shapepixels, size);
           }
           
           /**
            * Rebuilds the view on every drag event, whatever the tool; only the rectangle tool is
            * routed to a helper.
            */
           public void mouseDragged(MouseEvent event) {
        	  
        	   switch (NShapePaintTool.buttonDown) {
        	   case(NShapePaintTool.REC): rectangleMouseDragged(eventToPixel(event));
        	   		break;
        	   }
        	   update(shapepixels, size);
           }
           
           public void mouseMoved(MouseEvent event) {
           }
           
           /**
            * A press starts each tool: single-cell tools act at once through mouseClicked,
            * two-point shapes record the start cell, the polygon tool adds a vertex, and the fill
            * tool floods from the cell.
            */
           public void mousePressed(MouseEvent event) {
        	   switch (NShapePaintTool.buttonDown) {
        	   case NShapePaintTool.NONE : return;
        	   case NShapePaintTool.PEN : 
        	   case NShapePaintTool.ERASER :
        	   case NShapePaintTool.EYEDROPPER : mouseClicked(event);
        	   		break;
        	   case NShapePaintTool.LINE :
        	   case NShapePaintTool.REC :
        	   case NShapePaintTool.FILLREC :
        	   case NShapePaintTool.OVAL :
        	   case NShapePaintTool.FILLOVAL :   shapeMousePressed(eventToPixel(event));
        	   		break;
        	   case NShapePaintTool.POLY : polygonMousePressed(eventToPixel(event));
   				break;
        	   case NShapePaintTool.FILLSHAPE : fillArea(eventToPixel(event));
        	   		break;
        	   }
           }
           
           /**
            * A release finishes a two-point shape at the release cell; the view is then rebuilt
            * for any tool.
            */
           public void mouseReleased(MouseEvent event) {
        	   switch (NShapePaintTool.buttonDown) {
        	   case NShapePaintTool.LINE : lineMouseReleased(eventToPixel(event));
        	   		break;
        	   case NShapePaintTool.REC : rectangleMouseReleased(eventToPixel(event));
        	   		break;
        	   case NShapePaintTool.FILLREC : fillRectangleMouseReleased(eventToPixel(event));
        	   		break;
        	   case NShapePaintTool.OVAL : ovalMouseReleased(eventToPixel(event));
        	   		break;
        	   case NShapePaintTool.FILLOVAL : fillOvalMouseReleased(eventToPixel(event));
        	   		break;
        	   case NShapePaintTool.POLY : polygonMouseReleased(eventToPixel(event));
        	   		break;
        	   }
        	   update(shapepixels, size);
           }
           
           /**
            * Records the anchor cell that the release handlers read.
            */
           void shapeMousePressed(Point p) {
        	   mouseDownX = p.x;
        	   mouseDownY = p.y;
           }
           
           void lineMouseDragged(Point p) {
           }
           
           /**
            * Paints the cells from the press cell to the release cell; the array from
            * patchesInLine has trailing null slots, so the loop stops at the first one.
            */
           void lineMouseReleased(Point p) {
        	   Point[] allPoints = patchesInLine(mouseDownX, mouseDownY, p.x, p.y);
        	   for (int i = 0; i < allPoints.length; i++) {
        		   if (allPoints[i] == null) break;
        		   paintPixel(allPoints[i]);
        	   }
           }
           
           
           /**
            * Lists the cells of a straight segment by stepping one cell at a time along the axis
            * with the larger span and finding the other coordinate by integer division: (0,0) to
            * (4,2) steps x from 0 to 4, giving y = i*2/4 = 0, 0, 1, 1, 2. The array has
            * 2*(dx+dy)+1 slots, at least the max(dx,dy)+1 points written.
            */
           private final Point[] patchesInLine(int startX, int startY, int endX, int endY) {
        	   int allPointsSize = (startX < endX ? endX - startX : startX - endX) + (startY < endY ? endY - startY : startY - endY);
        	   Point[] allPoints = new Point[2 * allPointsSize + 1];
        	   int index = 0;
        	   
        	   if ((startX < endX ? endX - startX : startX - endX) > (startY < endY ? endY - startY : startY - endY)) {
        		   if (startX < endX) {
        			   for (int i = startX ; i <= endX; i++) {
        				   int j = (i - startX) * (endY - startY) / (endX - startX) + startY;
        				   allPoints[index++] = new Point(i, j);
        			   }
        		   } else if (startX > endX) {
        			   // When the end lies to the left, the loop runs upward from endX, but j is
        			   // still measured from the start point, so rounding is anchored at the start
        			   // cell.
        			   for (int i = endX; i <= startX; i++) {
        				   int j = (i - startX) * (endY - startY) / (endX - startX) + startY;
        				   allPoints[index++] = new Point(i, j);
        			   }
        		   }
        	   } else {
        		   // Spans where y is at least as long as x, exact diagonals included, step along
        		   // y the same way.
        		   if (startY < endY) {
        			   for (int i = startY ; i <= endY; i++) {
        				   int j = (i - startY) * (endX - startX) / (endY - startY) + startX;
        				   allPoints[index++] = new Point(j, i);
        			   }
        		   } else if (startY > endY) {
        			   for (int i = endY; i <= startY; i++) {
        				   int j = (i - startY) * (endX - startX) / (endY - startY) + startX;
        				   allPoints[index++] = new Point(j, i);
        			   }
        		   } else {
        			   // Start and end are the same cell, giving one point; every caller here
        			   // passes mouseDownX and mouseDownY as the start.
        			   allPoints[index++] = new Point(mouseDownX, mouseDownY);
        		   }
        	   }
        	   return allPoints;
           }
                     
           void rectangleMouseDragged(Point p) {
           }
           
           /**
            * Outlines the box between the press and release cells in either drag direction; corner
            * cells are painted twice, with the same values.
            */
           void rectangleMouseReleased(Point p) {
        	   int startX = Math.min(mouseDownX, p.x);
        	   int startY = Math.min(mouseDownY, p.y);
        	   int endX = Math.max(mouseDownX, p.x);
        	   int endY = Math.max(mouseDownY, p.y);
        	    
        	   for (int i = startX; i <= endX; i++) {
        		   paintPixel(new Point(i, startY));
        	   }
        	   for (int i = startX; i <= endX; i++) {
        		   paintPixel(new Point(i, endY));
        	   }
        	   for (int j = startY; j <= endY; j++) {
        		   paintPixel(new Point(startX, j));
        	   }
        	   for (int j = startY; j <= endY; j++) {
        		   paintPixel(new Point(endX, j));
        	   }
           }
           
           void fillRectangleMouseDragged(Point p) {
           }
           
           /**
            * Paints every cell of the box between the press and release cells.
            */
           void fillRectangleMouseReleased(Point p) {
        	   int startX = Math.min(mouseDownX, p.x);
        	   int startY = Math.min(mouseDownY, p.y);
        	   int endX = Math.max(mouseDownX, p.x);
        	   int endY = Math.max(mouseDownY, p.y);
        	   
        	   for (int i = startX; i <= endX; i++) {
        		   for (int j = startY; j <= endY; j++) {
        			   paintPixel(new Point(i, j));
        		   }
        	   }
           }
           
           void ovalMouseDragged(Point p) {
           }
           
           /**
            * Outline oval in the box from the press cell to this cell; fill 0 selects corner cells
            * only in paintPointInOval.
            */
           void ovalMouseReleased(Point p) {
        	   if (p.x < 0) p.x = 0;
        	   else if (p.x >= size) p.x = size-1;
        	   if (p.y < 0) p.y = 0;
        	   else if (p.y >= size) p.y= size-1;
        	   
        	   paintPatchesOval(mouseDownX, mouseDownY, p.x, p.y, 0);	   
           }
           
           void fillOvalMouseDragged(Point p) {
        	   
           }
           
           /**
            * Same as ovalMouseReleased, but fill 1 paints whole rows across the oval.
            */
           void fillOvalMouseReleased(Point p) {
        	   if (p.x < 0) p.x = 0;
        	   else if (p.x >= size) p.x = size-1;
        	   if (p.y < 0) p.y = 0;
        	   else if (p.y >= size) p.y= size-1;
        	   
        	   paintPatchesOval(mouseDownX, mouseDownY, p.x, p.y, 1);
           }
           
           /**
            * Normalises the box so that left<=right and top<=bottom, and paints a solid block when
            * either span is under 2. Otherwise it works in doubled units, where left+right+1 is
            * twice the centre, one cell is a step of 2, and the two spans serve as semi-axes. The
            * first loop steps x while the slope stays under 1 and the second steps y, so flat and
            * steep parts each get one cell per step.
            */
           private final void paintPatchesOval(int left, int top, int right, int bottom, int fill) {
        	   if (left > right) {
        		   int tempRight = right;
        		   right = left;
        		   left = tempRight;
        	   }
        	   if (top > bottom) {
        		   int tempBottom = bottom;
        		   bottom = top;
        		   top = tempBottom;
        	   }
        	   
        	   int horizontalDiameter = right - left;
        	   int verticalDiameter = bottom - top;
        	   
        	   // Thin boxes, e.g. columns 2 to 3, are painted as a full block.
        	   if (horizontalDiameter < 2) {
        		   paintBlock(left, top, right, bottom);
        	   }
        	   else if (verticalDiameter < 2) {
        		   paintBlock(left, top, right, bottom);
        	   }
        	   else {
        		   int horizontalCenter = left + right + 1;
        		   int verticalCenter = top + bottom + 1;
        		   int x, y;
        		   int verticalDiameterSq = verticalDiameter * verticalDiameter;
        		   int horizontalDiameterSq = horizontalDiameter * horizontalDiameter;
        		   
        		   // x starts at 0 when the doubled centre is odd, meaning the centre lies inside
        		   // a cell, and at 1 when it is even, meaning it lies on a line between two
        		   // cells.
        		   if (horizontalCenter % 2 == 0) x = 1;
        		   else x = 0;
        		   // For a box from 0 to 4 in both directions, the centres are 5 and both spans
        		   // are 4, so x = 0 gives y = sqrt(16*1) = 4: the top and bottom cells of column
        		   // 2.
        		   y = (int)Math.sqrt(verticalDiameterSq * (1-x * x / (double) horizontalDiameterSq));
        		   
        		   while(verticalDiameter * x / (horizontalDiameterSq * Math.sqrt(1-x * x / (double) horizontalDiameterSq)) < 1 && y >= 0) {
        			   paintPointInOval(horizontalCenter, verticalCenter, x, y, fill);
        			   x += 2;
        			   y = (int)Math.sqrt(verticalDiameterSq * (1-x * x / (double) horizontalDiameterSq));
        		   }
        		   // Paints the point where the slope reached 1, which the loop test stopped
        		   // before painting.
        		   paintPointInOval(horizontalCenter, verticalCenter, x, y, fill);
        		   
        		   if (verticalCenter % 2 == 0) y = 1;
        		   else y = 0;
        		   x = (int)Math.sqrt(horizontalDiameterSq * (1-y * y / (double) verticalDiameterSq));
        		   
        		   while(horizontalDiameter * y / (verticalDiameterSq * Math.sqrt(1-y * y / (double) verticalDiameterSq)) < 1 && x >= 0) {
        			   paintPointInOval(horizontalCenter, verticalCenter, x, y, fill);
        			   y += 2;
        			   x = (int)Math.sqrt(horizontalDiameterSq * (1-y * y / (double) verticalDiameterSq));
        		   }
        	   }
           }
           
           private final void paintBlock(int x1, int y1, int x2, int y2) {
        	   for (int x = x1; x <= x2; x++) {
        		   for (int y = y1; y <= y2; y++) {
        			   paintPixel(new Point(x, y));
        		   }
        	   }
           }
           
           /**
            * Converts a doubled-unit offset from the doubled centre into cells: with centre 5 and
            * x = 2, right = (5+2)/2 = 3 and left = (5-2-1)/2 = 1. Outlines paint the four mirrored
            * corner cells; fills paint the whole row from left to right at both top and bottom.
            */
           void paintPointInOval(int horizontalCenter, int verticalCenter, int x, int y, int fill) {
        	   int right = (horizontalCenter + x)/2;
        	   int bottom = (verticalCenter + y)/2;
        	   int left = (horizontalCenter - x - 1)/2;
        	   int top = (verticalCenter - y - 1)/2;
        	   
        	   if (fill == 1) {
        		   for (int i = left; i <= right; i++) {
        			   paintPixel(new Point(i, top));
        			   paintPixel(new Point(i, bottom));
        		   }
        	   }
        	   else {
        		   paintPixel(new Point(left, top));
        		   paintPixel(new Point(right, top));
        		   paintPixel(new Point(left, bottom));
        		   paintPixel(new Point(right, bottom));
        	   }
           }
           
           /**
            * The first press of a polygon paints its first vertex and stores it as the head. Later
            * presses draw a segment from the previous vertex and make the press cell the new
            * previous vertex. Pressing on the head again closes the polygon, so the next press
            * starts a new one.
            */
           void polygonMousePressed(Point p) {
        	   if (startOfPoly) {
        		   mouseDownX = p.x;
        		   mouseDownY = p.y;
        		   dragX = mouseDownX;
        		   dragY = mouseDownY;
        		   paintPixel(p);
        		   startOfPoly = false;
        		   polyHeadx = p.x;
        		   polyHeady = p.y;
        	   }
        	   else {
        		   dragX = p.x;
        		   dragY = p.y;
        		   Point[] allPoints = patchesInLine(mouseDownX, mouseDownY, dragX, dragY);
        		   for (int i = 0; i < allPoints.length && allPoints[i] != null; i++) {
        			   paintPixel(allPoints[i]);
        		   }
        		   mouseDownX = dragX;
        		   mouseDownY = dragY;
        		   if (p.x == polyHeadx && p.y == polyHeady) {
        			   startOfPoly = true;
        		   }
        	   }
           }
           
           void polygonMouseReleased(Point p) {
        	   // Returns at once while the polygon tool is selected, so a release leaves the
        	   // polygon open; otherwise it paints the last segment and resets startOfPoly.
        	   if(NShapePaintTool.buttonDown == NShapePaintTool.POLY) {
        		   return;
        	   }
        	   Point[] allPoints = patchesInLine(mouseDownX, mouseDownY, dragX, dragY);
        	   
        	   for (int i = 0; i < allPoints.length && allPoints[i] != null; i++) {
        		   paintPixel(allPoints[i]);
        	   }
        	   startOfPoly = true;
           }
           
           /**
            * Paints the cell and every cell joined to it, side by side, that held what it held.
            */
           void fillArea(Point p) {
        	   int start = (p.y*size+p.x)*3;
        	   // The old values are copied before paintPixel changes the cell, because neighbours
        	   // are compared against them.
        	   int[] old = {shapepixels[start], shapepixels[start+1], shapepixels[start+2]};
        	   paintPixel(p);
        	   // If painting left the cell unchanged, the new value still matches old and the
        	   // flood would revisit cells without end, so it stops here.
        	   if (shapepixels[start] == old[0] && shapepixels[start+1] == old[1] && shapepixels[start+2] == old[2])
        		   return;	// already painted so
        	   // Depth-first flood with an explicit stack instead of recursion. Each neighbour is
        	   // painted before it is pushed, so it no longer matches old and is never pushed
        	   // twice.
        	   java.util.Stack todo = new java.util.Stack();
        	   todo.push(p);
        	   while (!todo.isEmpty()) {
        		   Point q = (Point) todo.pop();
        		   int[][] next = {{q.x-1,q.y},{q.x+1,q.y},{q.x,q.y-1},{q.x,q.y+1}};
        		   for (int i = 0; i < 4; i++) {
        			   // at can be out of range for a neighbour off the grid, but the bounds tests
        			   // short-circuit before shapepixels is read.
        			   int x = next[i][0], y = next[i][1], at = (y*size+x)*3;
        			   if (x < 0 || y < 0 || x >= size || y >= size || shapepixels[at] != old[0]
        			       || shapepixels[at+1] != old[1] || shapepixels[at+2] != old[2]) continue;
        			   Point r = new Point(x, y);
        			   paintPixel(r);
        			   todo.push(r);
        		   }
        	   }
           }
           
           public void mouseEntered(MouseEvent event) {
           }
           
           public void mouseExited(MouseEvent event) {
        	   
           }

           public NShapeEditorPanel(NShapeEditor parent, int[] pixels, int size){//constructor
                       //int[] pixels just used to pass to init method
                       this.parent = parent;
                       init(pixels, size);
                       image = parent.createImage(this);//creates an image object based on this producer its our pixel array
                       drawGrid();
                       refresh();                     
           
                       addMouseListener(this);
                       addMouseMotionListener(this);
           }//NShapeEditorPanel
}//end NShapeEditorPanel class
