// Stand-in for the WTP server framework of the IDE host: a module type (id and version).
package org.eclipse.wst.server.core;

public interface IModuleType {

	String getId();

	String getVersion();
}
