// Stand-in for the support library's Fragment: arguments, the lifecycle hooks a pager adapter
// drives, and helpers that go through the attached context.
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
    public void setArguments(Bundle args) {
        arguments = args;
    }

    /** The arguments, or null. */
    public Bundle getArguments() {
        return arguments;
    }

    public void onAttach(Context context) {
        this.context = context;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** Create view; none by default. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Clears the context. */
    public void onDetach() {
        context = null;
    }

    public void onDestroy() {
    }

    /** The attached context, or null. */
    public Context getContext() {
        return context;
    }

    /**
     * When not attached, these throw NullPointerException here, whereas the support Fragment
     * throws IllegalStateException.
     */
    public Resources getResources() {
        return context.getResources();
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public void startActivity(Intent intent) {
        context.startActivity(intent);
    }
}
