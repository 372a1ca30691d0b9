// Stand-in for the Sapphire framework of the IDE host: definition of a value property
package org.eclipse.sapphire;

import org.eclipse.sapphire.modeling.annotations.Reference;

public final class ValueProperty extends PropertyDef {
	public ValueProperty(ElementType type, String name) {
		super(type, name);
	}

	@Override
	Property create(Element element) {
		return getAnnotation(Reference.class) != null ? new ReferenceValue<>(element, this) : new Value<>(element, this);
	}
}
