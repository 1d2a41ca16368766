/*
 * Stand-in for the UC game SDK (sign-in and billing), which is not served: only what the app
 * calls. Events reach each registered receiver on the main thread, after the call returns.
 */
package cn.gundam.sdk.shell.exception;

/** Thrown when a call is made without an activity. */
public class AliLackActivityException extends Exception {
    public AliLackActivityException() {
        super("no activity");
    }
}
