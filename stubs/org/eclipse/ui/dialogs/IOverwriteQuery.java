// Stand-in for the Eclipse IDE host: asks whether an import may overwrite a file.
package org.eclipse.ui.dialogs;

public interface IOverwriteQuery {

	String ALL = "ALL";

	String queryOverwrite(String pathString);
}
