// Stand-in for the WTP server framework of the IDE host: a file of a module, by name and the module-relative
// path of its folder.
package org.eclipse.wst.server.core.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.model.IModuleResource;

public class ModuleFile implements IModuleResource {

	private final String name;
	private final IPath path;

	public ModuleFile(IFile file, String name, IPath path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public IPath getModuleRelativePath() {
		return path;
	}
}
