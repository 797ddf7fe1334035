/*
 * Stand-in for the phone's memory card, registered with --impl in place of
 * org.microemu.cldc.file.FileSystem. MicroEmulator's own JSR-75 file system keeps no
 * hidden attribute and leaves a renamed connection on the old file. This one hands
 * every call to MicroEmulator's connections, except that setHidden and isHidden keep
 * the file's "dos:hidden" attribute (an extended attribute on Linux), which stays with
 * the file when it is renamed, and that after rename the connection stands on the new name.
 */
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.microedition.io.file.FileConnection;

import org.microemu.cldc.file.FileSystem;
import org.microemu.cldc.file.FileSystemFileConnection;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;
import org.microemu.microedition.io.ConnectorDelegate;

public class HiddenFileSystem extends FileSystem {

	public void registerImplementation(Map parameters) {
		super.registerImplementation(parameters);
		final String fsRoot = (String) parameters.get(fsRootConfigProperty);
		final ConnectorDelegate files = ImplFactory.getCGFImplementation("file:///");

		ImplFactory.registerGCF("file", new ConnectorAdapter() {
			public Connection open(String name, int mode, boolean timeouts) throws IOException {
				Connection connection = files.open(name, mode, timeouts);
				if (!(connection instanceof FileConnection)) {
					return connection;
				}
				Card card = new Card(files, (FileConnection) connection, fsRoot, mode);
				return (Connection) Proxy.newProxyInstance(FileConnection.class.getClassLoader(),
						new Class[] { FileConnection.class }, card);
			}
		});
	}

	private static class Card implements InvocationHandler {
		private final ConnectorDelegate files;
		private final String fsRoot;
		private final int mode;
		private FileConnection connection;

		Card(ConnectorDelegate files, FileConnection connection, String fsRoot, int mode) {
			this.files = files;
			this.connection = connection;
			this.fsRoot = fsRoot;
			this.mode = mode;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			if (name.equals("setHidden")) {
				Files.setAttribute(file().toPath(), "dos:hidden", args[0]);
				return null;
			}
			if (name.equals("isHidden")) {
				try {
					return Files.getAttribute(file().toPath(), "dos:hidden");
				} catch (IOException ex) {
					return Boolean.FALSE;
				}
			}
			Object result;
			try {
				result = method.invoke(connection, args);
			} catch (InvocationTargetException ex) {
				throw ex.getCause();
			}
			if (name.equals("rename")) {
				String url = "file://" + connection.getPath() + args[0];
				connection.close();
				connection = (FileConnection) files.open(url, mode, false);
			}
			return result;
		}

		private File file() {
			return new File(FileSystemFileConnection.getRoot(fsRoot), connection.getPath() + connection.getName());
		}
	}
}
