// Stand-in for androidx.databinding.ObservableInt (data-binding runtime, not served on Maven Central).
package androidx.databinding;

/** An int that tells its watchers when it changes. */
public class ObservableInt extends BaseObservable {
    private int mValue;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        mValue = value;
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
