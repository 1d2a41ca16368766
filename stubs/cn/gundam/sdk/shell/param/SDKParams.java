/*
 * Stand-in for the UC game SDK (sign-in and billing), which is not served: only what the app
 * calls. Events reach each registered receiver on the main thread, after the call returns.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/** Named values of an SDK call. */
public class SDKParams extends HashMap<String, Object> {
}
