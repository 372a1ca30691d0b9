// Stand-in for the Oracle WebLogic tools plug-in: platform facts.
package oracle.eclipse.tools.weblogic.server;

public class CorePlugin {

	public static final boolean IS_MACOSX = System.getProperty("os.name").toLowerCase().contains("mac");
}
