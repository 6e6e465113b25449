// Stand-in for the YouTube Android Player's YouTubePlayerView: a blank view whose player keeps
// what it is told instead of playing anything.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private String apiKey;
    private Player player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initializes with an API key and answers the listener on the main thread: an empty key fails
     * (not recoverable), any other gives this view's player.
     */
    @Override
    public void initialize(String apiKey, YouTubePlayer.OnInitializedListener listener) {
        this.apiKey = apiKey;
        // Answers on the main thread without contacting the YouTube service; only a null or empty
        // key fails, while the real view also fails when the YouTube app is missing.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (apiKey == null || apiKey.isEmpty()) {
                listener.onInitializationFailure(this, new YouTubeInitializationResult(false));
                return;
            }
            if (player == null) {
                player = new Player();
            }
            listener.onInitializationSuccess(this, player, false);
        });
    }

    public String getApiKey() {
        return apiKey;
    }

    /** The player; null until a successful initialization. */
    public Player getPlayer() {
        return player;
    }

    /** A player that only remembers what it is told. */
    public static class Player implements YouTubePlayer {
        private int controlFlags;
        private YouTubePlayer.PlayerStyle style = YouTubePlayer.PlayerStyle.DEFAULT;
        private String videoId;
        private boolean playing;

        @Override
        public void setFullscreenControlFlags(int flags) {
            controlFlags = flags;
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            controlFlags |= flag;
        }

        @Override
        public void setPlayerStyle(YouTubePlayer.PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void play() {
            playing = true;
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
        }

        public int getControlFlags() {
            return controlFlags;
        }

        public YouTubePlayer.PlayerStyle getStyle() {
            return style;
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isPlaying() {
            return playing;
        }
    }
}
