// Stand-in for the Eclipse IDE host: a window (none is shown).
package org.eclipse.swt.widgets;

public class Shell {
}
