package oracle.eclipse.tools.cloud.apaas;

import oracle.eclipse.tools.weblogic.fetch.RemoteData;

/**
 * Holds the fetcher of the Java Flight Recordings of an application's instances.
 */
public class JfrRecordings {

	public final RemoteData fetcher;

	public JfrRecordings(RemoteData fetcher) {
		this.fetcher = fetcher;
	}
}
