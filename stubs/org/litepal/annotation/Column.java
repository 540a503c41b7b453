// Stand-in for LitePal's org.litepal.annotation.Column (org.litepal.guolindev:core, not served here).
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column options of a model field, read at run time when the table is created.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** Whether the column may hold null. */
    boolean nullable() default true;

    /** Whether the column is unique. */
    boolean unique() default false;

    /** Default value of the column, as SQL text. */
    String defaultValue() default "";

    /** Whether the field is left out of the table. */
    boolean ignore() default false;
}
