// Stand-in for the Eclipse IDE host: the workspace.
package org.eclipse.core.resources;

public interface IWorkspace {

	IWorkspaceRoot getRoot();

	void addResourceChangeListener(IResourceChangeListener listener);

	void removeResourceChangeListener(IResourceChangeListener listener);
}
