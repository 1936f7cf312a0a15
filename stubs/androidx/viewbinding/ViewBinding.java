// Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime, not served on Maven Central).
package androidx.viewbinding;

import android.view.View;

/** A class bound to a layout: hands out the layout's root view. */
public interface ViewBinding {
    View getRoot();
}
