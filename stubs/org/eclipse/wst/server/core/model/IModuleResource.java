// Stand-in for the WTP server framework of the IDE host: a file or folder of a module.
package org.eclipse.wst.server.core.model;

public interface IModuleResource {

	String getName();
}
