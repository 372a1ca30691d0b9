// Stand-in for the JST server framework of the IDE host: a web module's content.
package org.eclipse.jst.server.core;

import org.eclipse.wst.server.core.IModule;

public interface IWebModule {

	IModule[] getModules();
}
