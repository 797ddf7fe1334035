/*
 * Shows the main menu and forwards the chosen entry to a MenuEvent listener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class Menu extends List implements CommandListener{
	
	private MenuEvent event;
	
	public Menu(MenuEvent event){
		super("Menu", List.IMPLICIT);
		
		this.event = event;
		append("Lock", null);
		append("Unlock", null);
		append("Help", null);
		append("About", null);
		append("Reset", null);
		append("Exit", null);
		
		addCommand(List.SELECT_COMMAND);
		setCommandListener(this);
	}
	
	public void commandAction(Command c, Displayable d){
		
		// Dispatch uses the selected index, not the command, so the order of the appends above
		// must match these branches. Lock and Unlock both open the file browser, where the lock
		// and unlock commands are offered.
		if (getSelectedIndex() == 0){
			
			event.lockPressed();
	
		} else if (getSelectedIndex() == 1){
			
			event.lockPressed();
	
		} else if (getSelectedIndex() == 2){
			
			event.helpPressed();
	
		} else if (getSelectedIndex() == 3){
					
			event.aboutPressed();		
	
		} else if (getSelectedIndex() == 4){
			
			event.resetPressed();
		
		} else if (getSelectedIndex() == 5){
			
			event.exitPressed();
		}  
   }
	
	public static interface MenuEvent{		
		void lockPressed();
		void resetPressed();
		void helpPressed();
		void aboutPressed();
		void exitPressed();		
	}
}
