/*
 * Holds the code input of the verify screen, the only view it exposes.
 */
package com.garriro.shixiang.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.activity_verify.
 */
public abstract class ActivityVerifyBinding extends ViewDataBinding {

    public final EditText codeInput;

    /**
     * localFieldCount goes straight to ViewDataBinding, and codeInput is stored as given.
     */
    protected ActivityVerifyBinding(DataBindingComponent component, View root, int localFieldCount,
                                    EditText codeInput) {
        super(component, root, localFieldCount);
        this.codeInput = codeInput;
    }
}
