// Stand-in for the Eclipse IDE host: an installed JDK.
package org.eclipse.jdt.launching;

import java.io.File;

public interface IVMInstall {

	File getInstallLocation();
}
