// Stand-in for the Sapphire framework of the IDE host: event listener
package org.eclipse.sapphire;

public abstract class Listener {
	public abstract void handle(Event event);
}
