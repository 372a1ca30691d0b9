// Stand-in for the WTP server framework of the IDE host: the base of module factories (moduleFactory elements of
// plugin.xml).
package org.eclipse.wst.server.core.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.internal.Module;
import org.eclipse.wst.server.core.internal.ModuleType;

public abstract class ModuleFactoryDelegate {

	private String id;

	/** Host: the factory's id from plugin.xml. */
	public final void setId(String id) {
		this.id = id;
	}

	public abstract IModule[] getModules();

	public abstract ModuleDelegate getModuleDelegate(IModule module);

	protected final IModule createModule(String id, String name, String type, String version, IProject project) {
		return new Module(this, this.id, id, name, new ModuleType(type, version), project);
	}
}
