// Stand-in for the JST server framework of the IDE host: an enterprise application (EAR) module's content.
package org.eclipse.jst.server.core;

import org.eclipse.wst.server.core.IModule;

public interface IEnterpriseApplication {

	IModule[] getModules();
}
