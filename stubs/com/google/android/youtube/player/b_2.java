// Stand-in for the YouTube Android Player's base activity (shrunk name b_2).
package com.google.android.youtube.player;

import android.app.Activity;

public class b_2 extends Activity {
}
