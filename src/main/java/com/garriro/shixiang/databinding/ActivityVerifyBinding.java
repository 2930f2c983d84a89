package com.garriro.shixiang.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.activity_verify.
 */
public abstract class ActivityVerifyBinding extends ViewDataBinding {

    public final View back;
    public final EditText codeInput;
    public final TextView submit;

    protected ActivityVerifyBinding(DataBindingComponent component, View root, int localFieldCount,
                                    View back, EditText codeInput, TextView submit) {
        super(component, root, localFieldCount);
        this.back = back;
        this.codeInput = codeInput;
        this.submit = submit;
    }
}
