// Stand-in for the Oracle cloud core plug-in: told when a build ends, with its exit code.
package oracle.eclipse.tools.cloud;

public class BuilderListener {

	public void done(int retCode) {
	}
}
