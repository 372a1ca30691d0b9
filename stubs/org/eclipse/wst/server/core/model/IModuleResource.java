// Stand-in for the WTP server framework of the IDE host: a file or folder of a module.
package org.eclipse.wst.server.core.model;

import org.eclipse.core.runtime.IPath;

public interface IModuleResource {

	String getName();

	/** The path of the folder that holds the resource, relative to the module's root. */
	IPath getModuleRelativePath();
}
