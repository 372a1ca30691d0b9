// Stand-in for the Eclipse IDE host: access to the workspace.
package org.eclipse.core.resources;

import org.eclipse.core.internal.resources.Workspace;

public final class ResourcesPlugin {

	private static final Workspace WORKSPACE = new Workspace();

	public static IWorkspace getWorkspace() {
		return WORKSPACE;
	}
}
