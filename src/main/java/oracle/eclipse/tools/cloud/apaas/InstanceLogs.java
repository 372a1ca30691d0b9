package oracle.eclipse.tools.cloud.apaas;

import oracle.eclipse.tools.weblogic.fetch.RemoteData;

/**
 * Holds the fetcher of the log files of an application's instances.
 */
public class InstanceLogs {

	public final RemoteData fetcher;

	public InstanceLogs(RemoteData fetcher) {
		this.fetcher = fetcher;
	}
}
