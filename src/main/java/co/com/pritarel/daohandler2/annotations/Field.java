/*
 * Runtime-retained annotation holding one required name, readable through reflection.
 */
package co.com.pritarel.daohandler2.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Field {
    String name();
}
