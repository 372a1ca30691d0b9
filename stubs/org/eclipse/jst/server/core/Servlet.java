// Stand-in for the JST server framework of the IDE host: a servlet of a module, reached by its alias.
package org.eclipse.jst.server.core;

import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IModuleArtifact;

public class Servlet implements IModuleArtifact {

	private final IModule module;
	private final String alias;

	public Servlet(IModule module, String servletClassName, String alias) {
		this.module = module;
		this.alias = alias;
	}

	public IModule getModule() {
		return module;
	}

	public String getAlias() {
		return alias;
	}
}
