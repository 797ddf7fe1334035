/*
 * Drives the Main MIDlet end to end in headless MicroEmulator: each test starts it, fills forms,
 * presses soft-key commands and picks list items, then checks screens, alerts, the browser list
 * and the files on disk. Before any test, user.home is pointed at the class rule's temporary
 * folder. Before each test, its .microemulator folder is deleted and a card is rebuilt holding a
 * photos folder, a trips subfolder and two empty files. Every waiting helper polls up to 100
 * times, 100 ms apart, so a screen that appears late is still seen, and gives up after about ten
 * seconds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.DisplayableUI;

/*
 * Runs the MIDlet in headless MicroEmulator, on a memory card in a temporary folder,
 * and presses its commands as the phone's soft keys do.
 */
public class MainTest {
	@ClassRule
	public static TemporaryFolder home = new TemporaryFolder();
	private File card;

	@BeforeClass
	public static void phone() {
		System.setProperty("user.home", home.getRoot().getPath());
	}

	@Before
	public void newPhone() throws IOException {
		Path emulator = new File(home.getRoot(), ".microemulator").toPath();
		if (Files.exists(emulator)) {
			// Reverse order puts each child path before its folder, and File.delete only removes a
			// folder once it is empty.
			Files.walk(emulator).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		card = new File(emulator.toFile(), "filesystem/card");
		// mkdirs also creates card and photos, so the two files below have a parent.
		new File(card, "photos/trips").mkdirs();
		new File(card, "photos/dog.png").createNewFile();
		new File(card, "photos/notes.txt").createNewFile();
	}

	@Test
	public void firstStartSetsPassword() throws Exception {
		start();
		// The form's two fields are the password and its confirmation. The empty pair is equal,
		// yet it is refused with the same message.
		type("Reset Password", "abc", "abd");
		press("Set");
		assertAlert("Password not match.");
		type("Reset Password", "", "");
		press("Set");
		assertAlert("Password not match.");
		type("Reset Password", "abc", "abc");
		press("Set");
		waitFor("Menu");
		assertEquals("abc", Main.main.db.getPassword());
	}

	@Test
	public void laterStartAsksForPassword() throws Exception {
		// toMenu stores abc, so the next start shows Login instead of Reset Password.
		toMenu();
		start();
		type("Login", "abd");
		press("Login");
		assertAlert("Incorrect password");
		type("Login", "abc");
		press("Login");
		waitFor("Menu");
		// Back on the screen of a further start must end the MIDlet.
		start();
		press("Back");
		assertEnded();
	}

	@Test
	public void menuOpensEachScreen() throws Exception {
		toMenu();
		choose("Lock");
		// Lock and Unlock both open the browser at the root, which lists only card/.
		assertItems("card/");
		press("Cancel");
		choose("Unlock");
		assertItems("card/");
		press("Cancel");
		choose("Help");
		assertTrue(((StringItem) ((Form) waitFor("Help")).get(0)).getText().startsWith("Using file locker"));
		press("Back");
		choose("About");
		// About shows an untitled Splash; a key press and a pointer release each return to the
		// menu.
		assertTrue(waitFor(null) instanceof Splash);
		display().keyPressed('5');
		choose("About");
		waitFor(null);
		display().pointerReleased(10, 10);
		choose("Reset");
		type("Reset Password", "new", "new");
		press("Set");
		waitFor("Menu");
		assertEquals("new", Main.main.db.getPassword());
		// With a password set, Back from Reset leads to Login, not the menu.
		choose("Reset");
		press("Back");
		type("Login", "new");
		press("Login");
		choose("Exit");
		assertEnded();
	}

	@Test
	public void browserWalksTheCard() throws Exception {
		toMenu();
		choose("Lock");
		choose("card/");
		choose("photos/");
		// notes.txt is on the card but must not be listed.
		assertItems("dog.png", "trips/");
		assertSame(R.file, icon("dog.png"));
		assertSame(R.folder, icon("trips/"));
		// A chosen file is shown alone with the unlock icon; each Back then climbs one level, up
		// to the menu.
		choose("dog.png");
		assertItems("dog.png");
		assertSame(R.unlock, icon("dog.png"));
		press("Back");
		assertItems("dog.png", "trips/");
		press("Back");
		assertItems("photos/");
		press("Back");
		assertItems("card/");
		press("Back");
		waitFor("Menu");
	}

	@Test
	public void lockHidesFileAndUnlockRestoresIt() throws Exception {
		toMenu();
		choose("Lock");
		choose("card/");
		choose("photos/");
		press("Lock");
		// Lock with no file chosen fails.
		assertAlert("Lock failed.");
		choose("dog.png");
		press("Lock");
		assertAlert("File Locked.");
		// Locking appends z to the name, sets the hidden attribute and removes dog.png.
		assertItems("dog.pngz", "trips/");
		assertSame(R.lock, icon("dog.pngz"));
		File locked = new File(card, "photos/dog.pngz");
		assertTrue(hidden(locked));
		assertFalse(new File(card, "photos/dog.png").exists());

		choose("dog.pngz");
		assertItems("dog.pngz");
		assertSame(R.lock, icon("dog.pngz"));
		// Unlocking drops the z and clears the attribute.
		press("Unlock");
		assertAlert("File Unlocked.");
		assertItems("dog.png", "trips/");
		assertFalse(hidden(new File(card, "photos/dog.png")));
		assertFalse(locked.exists());
	}

	private static boolean hidden(File file) throws IOException {
		// Reads the same attribute that HiddenFileSystem's setHidden writes.
		return (Boolean) Files.getAttribute(file.toPath(), "dos:hidden");
	}

	private static void start() {
		// Keeps record stores in files and serves file: URLs through HiddenFileSystem, so hidden
		// flags and renames reach the card.
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "--impl", "HiddenFileSystem", "Main"});
	}

	private static void toMenu() throws Exception {
		start();
		type("Reset Password", "abc", "abc");
		press("Set");
		waitFor("Menu");
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	private static Displayable current() {
		return display().getCurrent();
	}

	private static Displayable waitFor(String title) throws InterruptedException {
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			Displayable d = current();
			// A null title matches an untitled screen, such as the splash.
			if (d != null && (title == null ? d.getTitle() == null : title.equals(d.getTitle()))) {
				return d;
			}
		}
		throw new AssertionError("not shown: " + title + ", shown: " + current().getTitle());
	}

	private static void type(String title, String... text) throws InterruptedException {
		Form form = (Form) waitFor(title);
		// Fields are filled in form order, so the texts must follow the form's item order.
		for (int i = 0; i < text.length; i++) {
			((TextField) form.get(i)).setString(text[i]);
		}
	}

	// Presses the soft key labelled so, once the current screen has it
	private static void press(String label) throws InterruptedException {
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			Displayable d = current();
			DisplayableUI ui = display().getCurrentUI();
			// Commands are read from the UI side, as the soft keys are; a missing UI counts as no
			// commands yet.
			Vector commands = ui == null ? new Vector() : ui.getCommandsUI();
			for (int j = 0; j < commands.size(); j++) {
				Command c = ((CommandUI) commands.get(j)).getCommand();
				if (c.getLabel().equals(label)) {
					display().commandAction(c, d);
					return;
				}
			}
		}
		fail("no command " + label);
	}

	// Selects a List's item as the select key does, once the current List has it
	private static void choose(String item) throws InterruptedException {
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			if (current() instanceof List) {
				List list = (List) current();
				for (int j = 0; j < list.size(); j++) {
					if (list.getString(j).equals(item)) {
						list.setSelectedIndex(j, true);
						// Setting the index and then sending SELECT_COMMAND is what a List
						// receives from the select key.
						display().commandAction(List.SELECT_COMMAND, list);
						return;
					}
				}
			}
		}
		fail("no item " + item);
	}

	// Waits until the Browser lists these items, in any order
	private static void assertItems(String... items) throws InterruptedException {
		String shown = "";
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			List list = Main.main.browser;
			String[] names = new String[list.size()];
			for (int j = 0; j < names.length; j++) {
				names[j] = list.getString(j);
			}
			// Only the shown names are sorted, so callers must pass items already in sorted order.
			Arrays.sort(names);
			shown = Arrays.toString(names);
			// The browser must also be the current screen, not merely hold the names.
			if (current() == list && shown.equals(Arrays.toString(items))) {
				return;
			}
		}
		fail("listed " + shown);
	}

	private static Image icon(String item) {
		List list = Main.main.browser;
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(item)) {
				return list.getImage(i);
			}
		}
		throw new AssertionError("not listed: " + item);
	}

	private static void assertAlert(String text) throws InterruptedException {
		// The loop does not fail on timeout; if no Alert came, the cast below throws.
		for (int i = 0; i < 100 && !(current() instanceof Alert); i++) {
			Thread.sleep(100);
		}
		assertEquals(text, ((Alert) current()).getString());
		// Dismisses the alert, so the next step sees the screen behind it.
		press("OK");
	}

	private static void assertEnded() throws InterruptedException {
		// The MIDlet counts as ended once the bridge no longer holds a Main.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof Main; i++) {
			Thread.sleep(100);
		}
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Main);
	}
}
