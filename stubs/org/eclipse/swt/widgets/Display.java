// Stand-in for the Eclipse IDE host: the display, without a window; async runnables run at once.
package org.eclipse.swt.widgets;

public class Display {

	private static final Display DEFAULT = new Display();

	public static Display getDefault() {
		return DEFAULT;
	}

	public Shell getActiveShell() {
		return null;
	}

	public void asyncExec(Runnable runnable) {
		runnable.run();
	}
}
