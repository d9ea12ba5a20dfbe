package com.welrotec.medl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method marker in the role of MK. MethodSignatures looks for MK only, so a method marked with
 * this annotation alone is not singled out.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MarkerAnnotation {
}
