// Stand-in for the Sapphire framework of the IDE host: numeric range, checked by Value.validation()
package org.eclipse.sapphire.modeling.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NumericRange {
	String min() default "";

	String max() default "";
}
