// Stand-in for the Eclipse IDE host: one element of an extension declared in a plugin.xml.
package org.eclipse.core.runtime;

public interface IConfigurationElement {

	String getName();

	String getAttribute(String name);

	IConfigurationElement[] getChildren(String name);

	Object createExecutableExtension(String propertyName) throws CoreException;
}
