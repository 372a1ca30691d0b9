// Stand-in for the Eclipse IDE host: the module core nature.
package org.eclipse.wst.common.componentcore;

import org.eclipse.core.internal.resources.Project;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ModuleCoreNature {

	public static final String MODULE_NATURE_ID = "org.eclipse.wst.common.modulecore.ModuleCoreNature";

	/**
	 * Adds the nature without the host's has-nature check.
	 */
	public static void addModuleCoreNatureIfNecessary(IProject project, IProgressMonitor monitor) throws CoreException {
		((Project) project).addNature(MODULE_NATURE_ID);
	}
}
