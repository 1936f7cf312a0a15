// Stand-in for androidx.databinding.Observable (data-binding runtime, not served on Maven Central).
package androidx.databinding;

/** An object whose property changes can be watched. */
public interface Observable {
    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
