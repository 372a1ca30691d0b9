// Stand-in for the Oracle WebLogic tools plug-in: a set of remote data shown together.
package oracle.eclipse.tools.weblogic.fetch;

public class RemoteDataSet {

	private final RemoteData[] data;

	public RemoteDataSet(RemoteData[] data) {
		this.data = data;
	}

	public RemoteData[] getData() {
		return data;
	}
}
