// Stand-in for the Sapphire framework of the IDE host: a Java type (reference target only)
package org.eclipse.sapphire.java;

public interface JavaType {
}
