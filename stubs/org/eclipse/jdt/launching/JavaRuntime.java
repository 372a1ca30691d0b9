// Stand-in for the Eclipse IDE host: the installed JDKs; the default is the running one.
package org.eclipse.jdt.launching;

import java.io.File;

public class JavaRuntime {

	private static final IVMInstall DEFAULT = () -> new File(System.getProperty("java.home"));

	public static IVMInstall getDefaultVMInstall() {
		return DEFAULT;
	}
}
