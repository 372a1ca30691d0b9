// Stand-in for the Sapphire framework of the IDE host: model element; ElementType.instantiate makes one as a proxy of the element interface
package org.eclipse.sapphire;

public interface Element {
	Resource resource();

	// The list property holding this element in its parent, or null.
	Property parent();

	<A> A adapt(Class<A> type);

	Property property(PropertyDef def);

	void refresh();

	void dispose();

	boolean disposed();
}
