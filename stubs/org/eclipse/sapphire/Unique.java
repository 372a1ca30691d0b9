// Stand-in for the Sapphire framework of the IDE host: unique-in-list marker, checked by Value.validation()
package org.eclipse.sapphire;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Unique {}
