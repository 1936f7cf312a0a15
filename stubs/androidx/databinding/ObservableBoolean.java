// Stand-in for androidx.databinding.ObservableBoolean (data-binding runtime, not served on Maven Central).
package androidx.databinding;

/** A boolean that tells its watchers when it changes. */
public class ObservableBoolean extends BaseObservable {
    private boolean mValue;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
