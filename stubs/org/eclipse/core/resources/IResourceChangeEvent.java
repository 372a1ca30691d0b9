// Stand-in for the Eclipse IDE host: a workspace change notification.
package org.eclipse.core.resources;

public interface IResourceChangeEvent {

	IResourceDelta getDelta();
}
