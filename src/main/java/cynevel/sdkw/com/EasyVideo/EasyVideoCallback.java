/*
 * Listener contract through which an EasyVideoPlayer reports its playback lifecycle, buffering
 * percent and errors, plus retry and submit actions that carry the source Uri, to whoever hosts
 * the player.
 */
package cynevel.sdkw.com.EasyVideo;

import android.net.Uri;

public interface EasyVideoCallback {
    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    void onBufferProgress(int percent);

    void onError(EasyVideoPlayer player, Exception e);

    void onCompletion(EasyVideoPlayer player);

    void onRetry(EasyVideoPlayer player, Uri source);

    void onSubmit(EasyVideoPlayer player, Uri source);
}
