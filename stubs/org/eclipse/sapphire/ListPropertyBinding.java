// Stand-in for the Sapphire framework of the IDE host: binding of a list property to child resources
package org.eclipse.sapphire;

import java.util.List;

public abstract class ListPropertyBinding extends PropertyBinding {
	public abstract List<Resource> read();

	public Resource insert(ElementType type, int position) {
		throw new UnsupportedOperationException();
	}

	public void move(Resource resource, int position) {
		throw new UnsupportedOperationException();
	}

	public abstract void remove(Resource resource);

	// Null: the list property's @Type.
	public ElementType type(Resource resource) {
		return null;
	}
}
