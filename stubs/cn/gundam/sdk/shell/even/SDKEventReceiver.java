/*
 * Stand-in for the UC game SDK (sign-in and billing), which is not served: only what the app
 * calls. Events reach each registered receiver on the main thread, after the call returns.
 */
package cn.gundam.sdk.shell.even;

/** Base of the app's event receivers; their @Subscribe methods get the events. */
public abstract class SDKEventReceiver {
}
