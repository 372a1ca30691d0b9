// Stand-in for the Eclipse IDE host: the extension registry, read from every plugin.xml on the class path.
package org.eclipse.core.runtime;

public interface IExtensionRegistry {

	IConfigurationElement[] getConfigurationElementsFor(String extensionPointId);
}
