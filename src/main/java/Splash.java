/*
 * Draws a full-screen logo, waits about 2.7 seconds on its own thread, then tells the listener it
 * has finished. Later, in about mode, it draws extra images, and any key or tap reports a click.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Splash extends Canvas implements Runnable {

	private SplashEvent event;
	private boolean aboutShown = false;

	public Splash(SplashEvent event) {
		this.event = event;

		setFullScreenMode(true);
		// The timer starts in the constructor, so it runs once per instance, not each time the
		// canvas is shown.
		new Thread(this).start();
	}

	public void run() {
		try {			
			repaint();
			Thread.sleep(2700);

		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		event.splashFinished();
	}

	public void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		if (aboutShown) {
			g.drawImage(R.about, 54, 50, Graphics.TOP | Graphics.LEFT);
			g.drawImage(R.logo, 15, 300, Graphics.TOP | Graphics.LEFT);
			g.drawImage(R.contact, 88, 550, Graphics.TOP | Graphics.LEFT);
		
		}	else {
			g.drawImage(R.logo, 15, 240, Graphics.TOP | Graphics.LEFT);

		}
	}

	public void setAboutShown(boolean aboutShown) {
		this.aboutShown = aboutShown;
	}

	protected void keyPressed(int keyCode) {
		// Ignored during the startup splash, so a key press cannot skip it.
		if (aboutShown){		
			event.splashClicked();
		}
	}

	protected void pointerReleased(int x, int y) {
		if (aboutShown){		
			event.splashClicked();
		}
	}

	public static interface SplashEvent {
		void splashFinished();
		void splashClicked();		
	}
}
