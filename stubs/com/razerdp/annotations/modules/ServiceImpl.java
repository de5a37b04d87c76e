/*
 * Stand-in for the module library's annotation (com.razerdp.annotations.modules.ServiceImpl): marks a class as the
 * implementation of a service; it has no elements and is kept at run time, but nothing here collects the classes.
 */
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
