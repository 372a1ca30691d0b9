// Stand-in for the Eclipse IDE host: a preference node.
package org.eclipse.core.runtime.preferences;

import org.osgi.service.prefs.BackingStoreException;

public interface IEclipsePreferences {

	String get(String key, String def);

	void put(String key, String value);

	void remove(String key);

	void flush() throws BackingStoreException;
}
