// Stand-in for the WTP server framework of the IDE host: a file of a module, by name.
package org.eclipse.wst.server.core.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.server.core.model.IModuleResource;

public class ModuleFile implements IModuleResource {

	private final String name;

	public ModuleFile(IFile file, String name, IPath path) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
