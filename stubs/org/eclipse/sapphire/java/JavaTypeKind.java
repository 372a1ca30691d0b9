// Stand-in for the Sapphire framework of the IDE host: Java type kind
package org.eclipse.sapphire.java;

public enum JavaTypeKind {
	CLASS
}
