// Stand-in for the Sapphire framework of the IDE host: definition of a transient (in-memory object) property
package org.eclipse.sapphire;

public final class TransientProperty extends PropertyDef {
	public TransientProperty(ElementType type, String name) {
		super(type, name);
	}

	@Override
	Property create(Element element) {
		return new Transient<>(element, this);
	}
}
