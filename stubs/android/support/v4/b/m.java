// Stand-in for the support library's Fragment under its shrunk name m: Fragment holds the members.
package android.support.v4.b;

import android.support.v4.app.Fragment;

public class m extends Fragment {
}
