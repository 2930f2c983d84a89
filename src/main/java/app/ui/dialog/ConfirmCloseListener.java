/*
 * Listener with confirm and close callbacks, set on the friend, location and notice popups.
 */
package app.ui.dialog;

public interface ConfirmCloseListener {

    void onConfirm();

    void onClose();

}
