// Stand-in for the YouTube Android Player's YouTubePlayerView: a blank view whose player keeps
// what it is told instead of playing anything.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements d_2.c_2 {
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
    public void a(String apiKey, d_2.a_2 listener) {
        this.apiKey = apiKey;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (apiKey == null || apiKey.isEmpty()) {
                listener.a(this, new c_2(false));
                return;
            }
            if (player == null) {
                player = new Player();
            }
            listener.a(this, player, false);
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
    public static class Player implements d_2 {
        private int controlFlags;
        private d_2.b_2 style = d_2.b_2.DEFAULT;
        private String videoId;
        private boolean playing;

        @Override
        public void a(int flags) {
            controlFlags = flags;
        }

        @Override
        public void b(int flag) {
            controlFlags |= flag;
        }

        @Override
        public void a(d_2.b_2 style) {
            this.style = style;
        }

        @Override
        public void a() {
            playing = true;
        }

        @Override
        public void a(String videoId) {
            this.videoId = videoId;
            playing = true;
        }

        public int getControlFlags() {
            return controlFlags;
        }

        public d_2.b_2 getStyle() {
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
