// Stand-in for the Oracle WebLogic tools plug-in: data fetched from a remote server.
package oracle.eclipse.tools.weblogic.fetch;

public abstract class RemoteData {

	public abstract void fetch(boolean force);
}
