// Stand-in for the WTP server framework of the IDE host: a module whose project is gone, handed to publishModule
// when it is removed from the server.
package org.eclipse.wst.server.core.internal;

import org.eclipse.wst.server.core.IModuleType;

public class DeletedModule extends Module {

	public DeletedModule(String id, String name, IModuleType type) {
		super(null, null, id, name, type, null);
	}
}
