// Stand-in for the Eclipse IDE host: a project, a sub-folder of the workspace whose .project names its natures.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IProject extends IContainer {

	void create(IProgressMonitor monitor) throws CoreException;

	boolean hasNature(String natureId) throws CoreException;

	void build(int kind, IProgressMonitor monitor) throws CoreException;
}
