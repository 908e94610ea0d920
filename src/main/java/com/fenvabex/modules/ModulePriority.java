/*
 * Runtime retention lets ModuleProvider read this annotation by reflection when sorting, and the
 * TYPE target limits it to classes.
 */
package com.fenvabex.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Order of a module in {@link ModuleProvider#sortModulesMap()}: a higher value comes first. A
 * module without this annotation counts as 0, and modules of equal value keep the order in which
 * they were installed.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModulePriority {
    /**
     * Negative values are allowed and sort after unannotated modules.
     */
    int value();
}
