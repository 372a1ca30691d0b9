// Stand-in for the JST server framework of the IDE host: a server runtime with a Java VM.
package org.eclipse.jst.server.core;

import org.eclipse.jdt.launching.IVMInstall;

public interface IJavaRuntime {

	IVMInstall getVMInstall();

	boolean isUsingDefaultJRE();
}
