// Stand-in for the Sapphire framework of the IDE host: definition of a list property
package org.eclipse.sapphire;

public final class ListProperty extends PropertyDef {
	public ListProperty(ElementType type, String name) {
		super(type, name);
	}

	@Override
	Property create(Element element) {
		return new ElementList<>(element, this);
	}
}
