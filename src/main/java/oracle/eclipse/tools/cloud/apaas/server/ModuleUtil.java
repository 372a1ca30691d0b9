/*
 * Decides whether a server module is a web, Node.js or general apaas module by comparing its
 * module type id with a fixed string.
 */
package oracle.eclipse.tools.cloud.apaas.server;

import org.eclipse.wst.server.core.IModule;

/**
 * Tells the kinds of module apart by their module type.
 */
public class ModuleUtil {

	public static boolean isWebModule(IModule module) {
		return isOfType(module, "jst.web");
	}

	public static boolean isNodeJSModule(IModule module) {
		return isOfType(module, "oracle.cloud.apaas.node.js");
	}

	public static boolean isApaasModule(IModule module) {
		return isOfType(module, "oracle.cloud.apaas");
	}

	/**
	 * A module without a module type matches none of the kinds.
	 */
	private static boolean isOfType(IModule module, String type) {
		return module.getModuleType() != null && type.equals(module.getModuleType().getId());
	}
}
