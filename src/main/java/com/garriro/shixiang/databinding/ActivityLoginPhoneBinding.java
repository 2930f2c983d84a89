/*
 * Typed references to the phone login screen's views: the number and code inputs, the get-code and
 * login buttons as TextViews, and the back view.
 */
package com.garriro.shixiang.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.activity_login_phone.
 */
public abstract class ActivityLoginPhoneBinding extends ViewDataBinding {

    public final View back;
    public final EditText phoneInput;
    public final EditText codeInput;
    public final TextView getCode;
    public final TextView login;

    /**
     * The argument order must match the slot order in which ActivityLoginPhoneBindingImpl casts
     * its bindings array.
     */
    protected ActivityLoginPhoneBinding(DataBindingComponent component, View root, int localFieldCount,
                                        View back, EditText phoneInput, EditText codeInput,
                                        TextView getCode, TextView login) {
        super(component, root, localFieldCount);
        this.back = back;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.getCode = getCode;
        this.login = login;
    }
}
