// Stand-in for the WTP server framework of the IDE host: the base of module delegates of a project; its members
// are the project's files.
package org.eclipse.wst.server.core.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.server.core.model.IModuleResource;
import org.eclipse.wst.server.core.model.ModuleDelegate;

public abstract class ProjectModule extends ModuleDelegate {

	private final IProject project;

	public ProjectModule(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	public IModuleResource[] members() throws CoreException {
		List<IModuleResource> list = new ArrayList<>();
		project.accept(resource -> {
			if (resource instanceof IFile) {
				list.add(new ModuleFile((IFile) resource, resource.getName(), resource.getProjectRelativePath().removeLastSegments(1)));
			}
			return true;
		});
		return list.toArray(new IModuleResource[0]);
	}
}
