// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served on Maven Central).
package androidx.databinding;

/** Holds the binding adapters of a layout; the project declares none, so it has no members. */
public interface DataBindingComponent {
}
