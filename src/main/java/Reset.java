/*
 * Lets the user set a new password by typing it twice. Set stores it through the database and
 * reports setPressed, while Back reports backPressed.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class Reset extends Form implements CommandListener{
	private Command back = new Command("Back", Command.BACK, 0);
	private Command set = new Command("Set", Command.OK, 1);
	/**
	 * Both fields accept at most 20 characters, the same limit as the login field.
	 */
	private TextField password = new TextField("Password", "", 20, TextField.PASSWORD);
	private TextField confirmation = new TextField("Conform", "", 20, TextField.PASSWORD);
	private PasswordResetEvent event;
	
	public Reset(PasswordResetEvent event){
		super("Reset Password");
		
		this.event = event;
		append(password);
		append(confirmation);
		addCommand(back);
		addCommand(set);
		setCommandListener(this);
	}

	public void reset(){
		password.setString("");
		confirmation.setString("");
	}

	public void commandAction(Command c, Displayable d){
		if (c == back){
			event.backPressed();
			
		} else if (c == set){
			// An empty password or two differing entries show an error and keep the form. For
			// example, "abc" and "abd" are rejected, while "abc" typed twice is stored.
			if (password.getString().length() > 0 && password.getString().equals(confirmation.getString())){
				Main.main.db.setPassword(password.getString());
				
				event.setPressed();
			
			}	else {
				Main.main.showMessage("Error", "Password not match.", AlertType.ERROR, this);
			}		
		}
	}

	public static interface PasswordResetEvent{
		void setPressed();
		void backPressed();	
	}
}
