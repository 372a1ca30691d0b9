// Stand-in for the Sapphire framework of the IDE host: reference target; makes the property a ReferenceValue
package org.eclipse.sapphire.modeling.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Reference {
	Class<?> target();
}
