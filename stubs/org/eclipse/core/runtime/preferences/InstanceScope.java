// Stand-in for the Eclipse IDE host: instance-scope preferences, kept in
// <workspace>/.metadata/.plugins/org.eclipse.core.runtime/.settings/<node>.prefs.
package org.eclipse.core.runtime.preferences;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.osgi.service.prefs.BackingStoreException;

public final class InstanceScope {

	public static final InstanceScope INSTANCE = new InstanceScope();

	private final Map<String, IEclipsePreferences> nodes = new HashMap<>();

	public synchronized IEclipsePreferences getNode(String qualifier) {
		return nodes.computeIfAbsent(qualifier, q -> {
			File file = Platform.getLocation().append(".metadata/.plugins/org.eclipse.core.runtime/.settings")
					.append(q + ".prefs").toFile();
			Properties props = new Properties();
			if (file.exists()) {
				try (Reader in = new FileReader(file)) {
					props.load(in);
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
			// These nodes offer only get, put, remove and flush, with no child nodes or change
			// listeners as Eclipse preference nodes have.
			return new IEclipsePreferences() {

				public String get(String key, String def) {
					return props.getProperty(key, def);
				}

				public void put(String key, String value) {
					props.setProperty(key, value);
				}

				public void remove(String key) {
					props.remove(key);
				}

				public void flush() throws BackingStoreException {
					file.getParentFile().mkdirs();
					try (Writer out = new FileWriter(file)) {
						props.store(out, null);
					} catch (IOException e) {
						throw new BackingStoreException(e.getMessage(), e);
					}
				}
			};
		});
	}
}
