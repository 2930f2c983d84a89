// Stand-in for the androidx data binding runtime (androidx.databinding): not served by any registry;
// only the members this app and its binding classes call.
package androidx.databinding;

/**
 * Holds the binding adapters of a module; this app has none.
 */
public interface DataBindingComponent {
}
