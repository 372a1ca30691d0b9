// Stand-in for the WTP server framework of the IDE host: gives the URL of a module and of a launchable.
package org.eclipse.wst.server.core.model;

import java.net.URL;

import org.eclipse.wst.server.core.IModule;

public interface IURLProvider2 {

	URL getModuleRootURL(IModule module);

	URL getLaunchableURL();
}
