// Stand-in for the support library's Fragment (members under their shrunk names): arguments, the
// lifecycle hooks a pager adapter drives, and helpers that go through the attached context.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private Bundle arguments;
    private Context context;

    /** Sets the arguments. */
    public void h(Bundle args) {
        arguments = args;
    }

    /** The arguments, or null. */
    public Bundle h() {
        return arguments;
    }

    /** Attach. */
    public void a(Context context) {
        this.context = context;
    }

    /** Create. */
    public void a(Bundle savedInstanceState) {
    }

    /** Create view; none by default. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Detach. */
    public void a() {
        context = null;
    }

    /** Destroy. */
    public void b() {
    }

    /** The attached context, or null. */
    public Context i() {
        return context;
    }

    public Resources j() {
        return context.getResources();
    }

    public String a(int resId) {
        return context.getString(resId);
    }

    public void a(Intent intent) {
        context.startActivity(intent);
    }
}
