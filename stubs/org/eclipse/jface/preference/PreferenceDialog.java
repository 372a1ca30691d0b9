// Stand-in for the Eclipse IDE host: a preference dialog, printed to standard error.
package org.eclipse.jface.preference;

public class PreferenceDialog {

	private final String pageId;

	public PreferenceDialog(String pageId) {
		this.pageId = pageId;
	}

	public int open() {
		System.err.println("[Preference dialog] " + pageId);
		return 0;
	}
}
