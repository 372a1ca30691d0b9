// Stand-in for the Sapphire framework of the IDE host: Java type constraint
package org.eclipse.sapphire.java;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JavaTypeConstraint {
	JavaTypeKind[] kind();
}
