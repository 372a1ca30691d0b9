// Stand-in for the WTP server framework of the IDE host: something of a module that can be run.
package org.eclipse.wst.server.core;

public interface IModuleArtifact {

	IModule getModule();
}
