// Stand-in for the Sapphire framework of the IDE host: sent to the listeners of a property when its content changes
package org.eclipse.sapphire;

public final class PropertyContentEvent extends Event {
}
