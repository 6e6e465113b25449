// Stand-in for the YouTube Android Player's YouTubePlayer interface, with its
// initialization listener, style enum and provider.
package com.google.android.youtube.player;

/**
 * Declares only a few of the real interface's methods; others, such as pause, are absent.
 */
public interface YouTubePlayer {
    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;
    int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 4;

    /** Sets the fullscreen control flags. */
    void setFullscreenControlFlags(int flags);

    /** Adds a fullscreen control flag. */
    void addFullscreenControlFlag(int flag);

    /** Sets the player style. */
    void setPlayerStyle(PlayerStyle style);

    /** Plays. */
    void play();

    /** Loads a video and plays it. */
    void loadVideo(String videoId);

    /** Initialization listener. */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** Player styles. */
    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    /** What initializes a player. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}
