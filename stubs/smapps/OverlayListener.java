package smapps;

/**
 * Stand-in for the smapps ad SDK's overlay listener: the SDK is not served by any registry.
 */
public interface OverlayListener {

	void onCallback(int id);
}
