// Stand-in for the WTP server framework of the IDE host: the base of module delegates (the content of a module).
package org.eclipse.wst.server.core.model;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.server.core.IModule;

public abstract class ModuleDelegate {

	private IModule module;

	public final void initialize(IModule module) {
		this.module = module;
	}

	public IModule getModule() {
		return module;
	}

	public abstract IModule[] getChildModules();

	public abstract IModuleResource[] members() throws CoreException;
}
