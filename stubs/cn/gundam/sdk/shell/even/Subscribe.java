/*
 * Stand-in for the UC game SDK (sign-in and billing), which is not served: only what the app
 * calls. Events reach each registered receiver on the main thread, after the call returns.
 */
package cn.gundam.sdk.shell.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a receiver's method as the handler of SDK event number {@code event}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int event();
}
