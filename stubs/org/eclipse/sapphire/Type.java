// Stand-in for the Sapphire framework of the IDE host: base type of a property
package org.eclipse.sapphire;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Type {
	Class<?> base();
}
