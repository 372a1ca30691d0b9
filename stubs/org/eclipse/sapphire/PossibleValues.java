// Stand-in for the Sapphire framework of the IDE host: fixed possible values, checked by Value.validation()
package org.eclipse.sapphire;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PossibleValues {
	String[] values();
}
