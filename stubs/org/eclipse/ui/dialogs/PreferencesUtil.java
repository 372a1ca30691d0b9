// Stand-in for the Eclipse IDE host: opens preference pages.
package org.eclipse.ui.dialogs;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Shell;

public class PreferencesUtil {

	public static PreferenceDialog createPreferenceDialogOn(Shell shell, String preferencePageId, String[] displayedIds, Object data) {
		return new PreferenceDialog(preferencePageId);
	}
}
