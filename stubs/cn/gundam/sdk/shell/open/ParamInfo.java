/*
 * Stand-in for the UC game SDK (sign-in and billing), which is not served: only what the app
 * calls. Events reach each registered receiver on the main thread, after the call returns.
 */
package cn.gundam.sdk.shell.open;

/** The game's init settings. */
public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
