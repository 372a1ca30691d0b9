// Stand-in for the Eclipse IDE host: an error dialog, printed to standard error.
package org.eclipse.jface.dialogs;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Shell;

public class ErrorDialog {

	public static int openError(Shell parent, String title, String message, IStatus status) {
		System.err.println("[Error dialog] " + title + ": " + message + (status == null ? "" : " (" + status.getMessage() + ")"));
		return 0;
	}
}
