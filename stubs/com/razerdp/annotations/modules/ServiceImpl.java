/*
 * Stand-in for the module library's marker of a service implementation (no artifact is served): the module
 * table in com.services.ServiceRegistry lists the classes it marks.
 */
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
