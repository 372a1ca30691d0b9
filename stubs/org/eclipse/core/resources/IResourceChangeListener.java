// Stand-in for the Eclipse IDE host: a workspace change listener.
package org.eclipse.core.resources;

public interface IResourceChangeListener {

	void resourceChanged(IResourceChangeEvent event);
}
