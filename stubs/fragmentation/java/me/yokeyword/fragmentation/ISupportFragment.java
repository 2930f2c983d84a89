// Stand-in for Fragmentation (me.yokeyword.fragmentation): not served by any registry; only the
// members this app calls. The app only passes fragments around under this type.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
