/*
 * Shows a fixed help text describing the lock, unlock and password reset steps, with a Back
 * command that returns to the main menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class Help extends Form implements CommandListener{
	private Command back = new Command("Back", Command.BACK, 0);
	private StringItem si = new StringItem("Help:", "");
	
	public Help(){
		super("Help");		
		
		// The text is set once here and never changes, so the form holds this single item for its
		// whole life.
		si.setText("Using file locker is very easy.\n To lock or unlock a file click on lock button than file browser will open.Browse your file to lock. Click on file. Open option list and click on LOCK button. Same method used for unlocking a file. after selecting file open option list and click on UNLOCK button. A message box will show you file status.\n\nTo reset password click on reset button in main menu. Enter new password and verify your password than click set button. Your password will be replaced.\n\nWARNING:- Don't forget your password. If your forgot your password than there is only one way to access locked file. Uninstall your application and reinstall it again. Set new password and use it.\n\nFor more detail please contact us on\n\nwww.vendor.example\nsupport@vendor.example\n\n");
		append(si);
		addCommand(back);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d){
		// Only Back is registered on this form, so no other command reaches this listener.
		if (c == back){
			Main.main.showMenu();
		}
	}

}
