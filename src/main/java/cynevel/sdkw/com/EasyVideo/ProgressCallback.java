/*
 * Callback that receives the current playback position and the total duration, both in
 * milliseconds.
 */
package cynevel.sdkw.com.EasyVideo;

public interface ProgressCallback {
    void onProgressChanged(int positionMs, int durationMs);
}
