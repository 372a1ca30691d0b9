// Stand-in for the Sapphire framework of the IDE host: link of a property to its resource
package org.eclipse.sapphire;

public abstract class PropertyBinding {
}
