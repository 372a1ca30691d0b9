// Stand-in for the Sapphire framework of the IDE host: base of events
package org.eclipse.sapphire;

public abstract class Event {
}
