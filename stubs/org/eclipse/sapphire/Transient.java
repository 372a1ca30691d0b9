// Stand-in for the Sapphire framework of the IDE host: transient property: an object kept in the element
package org.eclipse.sapphire;

public final class Transient<T> extends Property {
	private Object content;

	Transient(Element element, PropertyDef def) {
		super(element, def);
	}

	@SuppressWarnings("unchecked")
	public T content() {
		return (T) content;
	}

	@Override
	void write(Object value) {
		if (value != content) {
			content = value;
			fire();
		}
	}
}
