import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class Browser extends List implements CommandListener, Runnable{
	private Command back = new Command("Back", Command.BACK, 2);
	private Command lock = new Command("Lock", Command.EXIT, 3);
	private Command unlock = new Command("Unlock", Command.EXIT, 4);
	private Command cancel = new Command("Cancel", Command.EXIT, 5);
	/**
	 * Grows by one selected name per step, e.g. "" then "E:/" then "E:/Photos/" then
	 * "E:/Photos/a.jpg".
	 */
	private String dir = "";	
	/**
	 * True while dir names a file, so a further select reloads that file instead of appending to
	 * the path.
	 */
	private boolean isfile = false;
	
	public Browser(){
		super("Browser", List.IMPLICIT);
		addCommand(List.SELECT_COMMAND);
		addCommand(back);
		addCommand(lock);
		addCommand(unlock);
		addCommand(cancel);
		setCommandListener(this);
	}
	
	public void run(){
		loadDir();
	}
	
	/**
	 * Synchronized because each load starts its own thread, and two reloads must not fill the list
	 * at the same time.
	 */
	private synchronized void loadDir(){
		Enumeration e = null;
		FileConnection fc = null;
		deleteAll();
		
		if(dir.equals("")){
			e = FileSystemRegistry.listRoots();
			isfile = false;
			
		}	else {
			try{
				fc = (FileConnection)Connector.open("file:///" + dir);
				isfile = false;
				
				if(fc.isDirectory()){
					// The true argument includes hidden entries, so locked files still appear in
					// the listing.
					e = fc.list("*", true);
					
				} else {	
					isfile = true;
					if(fc.isHidden()){
						append(fc.getName(), R.lock);
						
					}	else {						
						append(fc.getName(), R.unlock);
					}
				}
			}	catch (Exception ioe){
				Main.main.showMessage("Error", "Can not open " + dir, AlertType.ERROR, this);
			}
		}
		
		// No enumeration means either a single file was shown or the open failed; in the failing
		// case fc is null and the failed close is caught and ignored.
		if (e == null){		
			try{
				fc.close();
			}catch (Exception ioe){}
			
			return;
		}
		
		while (e.hasMoreElements()){		
			String fileName = (String)e.nextElement();
			
			// Folders end with a slash; other names are listed only when an extension matches, and
			// the rest are skipped.
			if (fileName.endsWith("/")){
				append(fileName, R.folder);
				
			}	else if (isSupported(fileName)){
				// Locked files keep the trailing "z" that the extension list also accepts, so they
				// get the lock icon.
				if (fileName.endsWith("z")){
					append(fileName, R.lock);
					
				} else {						
					append(fileName, R.file);
				}
				
			} 
		}		
		if (fc != null){
			try{
				fc.close();
			}catch (Exception ioe){}
		}	
	}
	
	private boolean isSupported(String name) {
		for (int i = 0; i < R.extentions.length; i++) {
			if (name.endsWith(R.extentions[i])) {
				return true;
			}
		}
		return false;
	}
	
	public void load(){
		new Thread(this).start();
	}

	public void reset(){
		dir = "";
		load();
	}

	/**
	 * Trims dir to its parent folder: "E:/Photos/a.jpg" becomes "E:/Photos/", "E:/Photos/" becomes
	 * "E:/", and "E:/" has no slash left after trimming, so it becomes the root list.
	 */
	public void back(){
		if (dir.equals("")) {
			Main.main.showMenu();
		}
		if (dir.endsWith("/")){
			dir = dir.substring(0, dir.length()-1);
		}
		boolean found = false;
		for (int i = dir.length()-1; i >= 0; i--){
			if (dir.charAt(i) == '/') {
				dir = dir.substring(0, i);
				dir = dir + "/";
				
				found = true;
				break;
			}
		}
		if (found == false){
			dir = "";
		}
		load();
	}

	// A locked file is hidden and gets a trailing "z" appended to its name
	private void setLocked(final boolean locked) {
		// Runs off the event thread. The state is read from the hidden flag, so a request matching
		// the current state changes nothing but still reports the status.
		new Thread(new Runnable() {
			public void run() {
				FileConnection f = null;
				try {				
					f = (FileConnection) Connector.open("file:///" + dir);
					if (locked != f.isHidden()) {						
						String fname = f.getName();
						if (locked) {						
							f.setHidden(true);						
							f.rename(fname + "z");
							
						} else {						
							f.setHidden(false);
							
							if (fname.endsWith("z")) {							
								fname = fname.substring(0, fname.length() - 1);
								f.rename(fname);
							}
						}
					}					
					if (f.isHidden()){							
						Main.main.showMessage("Status", "File Locked.",	AlertType.INFO,	Main.main.browser);
						
					} else {					
						Main.main.showMessage("Status", "File Unlocked.", AlertType.INFO, Main.main.browser);
					}					
					f.close();					
					// The browser's dir still names the file, so back reloads its folder, where
					// the renamed file now appears.
					Main.main.browser.back();
					
				} catch (Exception ex) {
					try {
						// f is null if the open failed; the resulting close error is ignored so
						// the error alert still shows.
						f.close();
					} catch (Exception ioe) {}
					Main.main.showMessage("Error", locked ? "Lock failed." : "Unlock failed.", AlertType.ERROR, Main.main.browser);
				}
			}
		}).start();
	}

	public void commandAction(Command c, Displayable d){
		if (c == cancel){
			Main.main.showMenu();

		} else if (c == back){
			back();

		} else if (c == List.SELECT_COMMAND){
			// A root or folder name from the list already ends with a slash, so appending it
			// extends the path directly.
			if (!isfile){
				dir = dir + getString(getSelectedIndex());				
			}
			load();

		} else if (c == lock){
			setLocked(true);

		}	else if (c == unlock){
			setLocked(false);
		}
	}
}
