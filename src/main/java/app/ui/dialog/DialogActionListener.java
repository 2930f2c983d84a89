/*
 * Dialog listener with confirm and close callbacks, plus onInput, which receives the entered text.
 */
package app.ui.dialog;

public interface DialogActionListener {

    void onConfirm();

    void onInput(String content);

    void onClose();

}
