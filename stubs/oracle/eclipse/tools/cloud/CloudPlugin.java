// Stand-in for the Oracle cloud core plug-in: its state location, logging (to standard error) and statuses.
package oracle.eclipse.tools.cloud;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class CloudPlugin {

	public static final String PLUGIN_ID = "oracle.eclipse.tools.cloud";

	private static final CloudPlugin INSTANCE = new CloudPlugin();

	public static CloudPlugin getDefault() {
		return INSTANCE;
	}

	public IPath getStateLocation() {
		IPath location = Platform.getLocation().append(".metadata/.plugins").append(PLUGIN_ID);
		location.toFile().mkdirs();
		return location;
	}

	public static void log(Throwable e) {
		log(e instanceof CoreException ? ((CoreException) e).getStatus() : createErrorStatus(e.getMessage(), e));
	}

	public static void log(IStatus status) {
		String[] levels = { "OK", "INFO", "WARNING", "", "ERROR" };
		System.err.println("[" + PLUGIN_ID + "] " + levels[Math.min(status.getSeverity(), 4)] + ": " + status.getMessage());
		if (status.getException() != null) {
			status.getException().printStackTrace();
		}
	}

	public static void logError(String message, Throwable e) {
		log(createErrorStatus(message, e));
	}

	public static void logWarning(String message, Throwable e) {
		log(new Status(IStatus.WARNING, PLUGIN_ID, message, e));
	}

	public static void logInfo(String message) {
		log(createInfoStatus(message));
	}

	public static IStatus createErrorStatus(String message, Throwable e) {
		return new Status(IStatus.ERROR, PLUGIN_ID, message, e);
	}

	public static IStatus createInfoStatus(String message) {
		return new Status(IStatus.INFO, PLUGIN_ID, message);
	}
}
