// Stand-in for the Sapphire framework of the IDE host: a qualified Java type name
package org.eclipse.sapphire.java;

public final class JavaTypeName {
	private final String name;

	public JavaTypeName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
