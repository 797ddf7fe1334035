/*
 * Runs the application. startApp builds each screen once, stores itself in the static main field
 * that the screens use to reach the display, the database and other screens, and then shows the
 * splash. It implements each screen's event interface, so user choices come back here and are
 * answered by switching the current screen.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements Splash.SplashEvent, Menu.MenuEvent, Reset.PasswordResetEvent,
		Login.LoginEvent{

	public static Main main;
	public Display display;
	public Splash splash;
	public Menu menu;
	public DB db;
	public Reset reset;
	public Alert alert;
	public Login login;
	public Browser browser;
	public Help help;	

	public void startApp(){	
		display = Display.getDisplay(this);
		main = this;
		
		// Images load before any screen is built, since the splash paints them, and the database
		// exists before the splash thread asks it for the password.
		R.init();
		db = new DB();
		splash = new Splash(this);
		menu = new Menu(this);
		reset = new Reset(this); 
		alert = new Alert("");
		login = new Login(this);
		browser = new Browser();
		help = new Help();		
		
		display.setCurrent(splash);
	}
	
	public void showSplash(){
		splash.setAboutShown(true);
		display.setCurrent(splash);
	}
	
	public void showMenu(){
		display.setCurrent(menu);
	}	
	
	public void showReset(){
		reset.reset();
		display.setCurrent(reset);
	}
	
	public void showLogin(){
		login.reset();
		display.setCurrent(login);
	}
	
	public void showBrowser(){
		browser.reset();
		display.setCurrent(browser);
	}	
	
	public void showHelp(){
		display.setCurrent(help);
	}	
	
	public void pauseApp(){}

	public void destroyApp(boolean unconditional){
		notifyDestroyed();
		System.gc();
	}

	public void showMessage(String title, String msg, AlertType type, Displayable disp){
		alert.setString(msg);
		alert.setTitle(title);
		alert.setType(type);
		
		// The single shared alert is refilled on each call and returns to disp once it is
		// dismissed.
		display.setCurrent(alert, disp);
	}
	
	public void splashFinished(){
		// An empty stored password means none has been set yet, so the user must create one before
		// any login.
		if (db.getPassword().equals("")){
			showReset();
			
		} else {		
			showLogin();
		}
	}
	
	public void splashClicked(){
		showMenu();
	}
	
	public void lockPressed(){
		showBrowser();
	}
	
	public void resetPressed(){
		showReset();
	}
	
	public void helpPressed(){
		showHelp();
	}	
	
	public void aboutPressed(){
		showSplash();
	}
	
	public void exitPressed(){
		destroyApp(true);
	}

	public void setPressed(){
		showMenu();
	}

	public void backPressed(){
		showLogin();
	}

	public void loggedIn(){
		showMenu();
	}
}
