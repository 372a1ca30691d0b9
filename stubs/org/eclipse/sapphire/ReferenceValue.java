// Stand-in for the Sapphire framework of the IDE host: value property that names a reference target
package org.eclipse.sapphire;

public class ReferenceValue<R, T> extends Value<R> {
	ReferenceValue(Element element, PropertyDef def) {
		super(element, def);
	}
}
