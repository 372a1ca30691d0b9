// Stand-in for the Eclipse IDE host: the workspace root, the folder at the workspace location.
package org.eclipse.core.internal.resources;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.Path;

public class WorkspaceRoot extends Resource implements IWorkspaceRoot {

	public WorkspaceRoot() {
		super(Path.ROOT);
	}

	public int getType() {
		return ROOT;
	}

	public IProject getProject(String name) {
		return new Project(Path.ROOT.append(name));
	}

	public IProject[] getProjects() {
		return Arrays.copyOf(members(), members().length, IProject[].class);
	}
}
