// Stand-in for the Eclipse IDE host: project build kinds.
package org.eclipse.core.resources;

public abstract class IncrementalProjectBuilder {

	public static final int FULL_BUILD = 6;
	public static final int AUTO_BUILD = 9;
	public static final int INCREMENTAL_BUILD = 10;
}
