// Stand-in for the YouTube Android Player's player interface (shrunk name d_2), with its
// initialization listener, style enum and provider.
package com.google.android.youtube.player;

public interface d_2 {
    /** Sets the fullscreen control flags. */
    void a(int flags);

    /** Adds a fullscreen control flag. */
    void b(int flag);

    /** Sets the player style. */
    void a(d_2.b_2 style);

    /** Plays. */
    void a();

    /** Loads a video and plays it. */
    void a(String videoId);

    /** Initialization listener. */
    interface a_2 {
        void a(d_2.c_2 provider, d_2 player, boolean wasRestored);

        void a(d_2.c_2 provider, com.google.android.youtube.player.c_2 result);
    }

    /** Player styles. */
    enum b_2 {
        DEFAULT, MINIMAL, CHROMELESS
    }

    /** What initializes a player. */
    interface c_2 {
    }
}
