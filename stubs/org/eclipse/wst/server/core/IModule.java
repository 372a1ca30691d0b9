// Stand-in for the WTP server framework of the IDE host: a deployable module made by a module factory.
package org.eclipse.wst.server.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IModule extends IAdaptable {

	String getId();

	String getName();

	IModuleType getModuleType();

	IProject getProject();

	Object loadAdapter(Class<?> adapter, IProgressMonitor monitor);
}
