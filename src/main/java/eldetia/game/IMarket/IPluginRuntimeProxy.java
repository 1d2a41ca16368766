package eldetia.game.IMarket;

/**
 * Receives the engine runtime's callbacks; the host hands one to the plug-in.
 */
public interface IPluginRuntimeProxy {
}
