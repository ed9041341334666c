/*
 * Offers shape sizes 8, 16 and 32 as radio checkboxes in one group, and forwards size changes and
 * rotations to the parent editor. Choosing a box parses its label into a size and calls
 * parent.switchToSize. switchToSize here only selects the matching box and ignores any other size.
 */
package solsario;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class NShapeEditorSizePanel extends Panel
{
  NShapeEditor parent; 
  Checkbox size8, size16, size32;
  CheckboxGroup group;
  /**
   * The size given at construction; later selections do not change it.
   */
  int size;
    
	public void switchToSize(int size){
		switch(size){
			case 8:	size8.setState(true);		    break;
			case 16:size16.setState(true);break;
			case 32:size32.setState(true);break;
			default:break;
		}
	}
	public void rotateLeft(){
		parent.rotateLeft();
	}
	public void rotateRight(){
		parent.rotateRight();
	}
	public void rotateToZero(){
		parent.rotateToZero();
	}
	public NShapeEditorSizePanel(NShapeEditor parent, int size) {
		size8 = new Checkbox("8", false);
		size16 = new Checkbox("16", false);
		size32 = new Checkbox("32", false);
		group = new CheckboxGroup();
		
		this.parent = parent;
		RadioSizeListener listener = new RadioSizeListener();
		size8.addItemListener(listener);
		size16.addItemListener(listener);
		size32.addItemListener(listener);
		
		size8.setCheckboxGroup(group);
		size16.setCheckboxGroup(group);
		size32.setCheckboxGroup(group);
		add (size8);
		add (size16);
		add (size32);
		
		this.size = size;
		switchToSize(size);
		
	}
	class RadioSizeListener implements ItemListener{
		public void itemStateChanged(ItemEvent event){
			Checkbox source = (Checkbox)event.getSource();
			String label = source.getLabel();
			// Each label is the size in digits, so parsing it gives the number passed on.
			int size = Integer.parseInt(label);
			parent.switchToSize(size);
		}
	}
}// end of NShapeEditorSizePanel class
