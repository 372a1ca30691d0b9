// Stand-in for the Eclipse IDE host: the workspace root.
package org.eclipse.core.resources;

public interface IWorkspaceRoot extends IContainer {

	IProject getProject(String name);

	IProject[] getProjects();
}
