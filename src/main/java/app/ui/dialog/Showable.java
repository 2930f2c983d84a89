/*
 * Single-method contract for anything that can be shown on demand.
 */
package app.ui.dialog;

public interface Showable {
    void show();
}
