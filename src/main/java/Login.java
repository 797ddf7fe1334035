/*
 * Asks for the password and compares it with the one stored in the database, reporting the outcome
 * to a LoginEvent listener: a match calls loggedIn, and Back calls exitPressed.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class Login extends Form implements CommandListener{
	private Command login = new Command("Login", Command.OK, 0);
	private Command back = new Command("Back", Command.BACK, 1);
	private TextField password = new TextField("Password", "", 20, TextField.PASSWORD);
	
	private LoginEvent event;
	
	public Login(LoginEvent event){
		super("Login");
		
		this.event = event;
		
		append(password);		
		addCommand(login);
		addCommand(back);
		setCommandListener(this);
	}
	
	public void reset(){
		password.setString("");
	}
	
	public void commandAction(Command c, Displayable d){
		if (c == back){
			
			event.exitPressed();
		
		} else if (c == login){
			// A mismatch shows an error alert that returns to this form with the typed text kept;
			// reset clears the field before the next showing.
			if (password.getString().equals(Main.main.db.getPassword())){			
				event.loggedIn();
			} else {
				Main.main.showMessage("Error", "Incorrect password", AlertType.ERROR, this);
			}
			
		} 
	}
	
	public static interface LoginEvent{
		void exitPressed();
		void loggedIn();	
	}
}
