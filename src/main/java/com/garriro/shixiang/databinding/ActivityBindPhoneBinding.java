/*
 * Abstract binding of the bind-phone screen: it holds one final reference per view that has an id,
 * so the screen reaches its views without lookups. The Impl subclass finds these views and passes
 * them to the constructor.
 */
package com.garriro.shixiang.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.activity_bind_phone.
 */
public abstract class ActivityBindPhoneBinding extends ViewDataBinding {

    /**
     * Typed as a plain View, so any view type can carry that id.
     */
    public final View back;
    public final ImageView avatar;
    public final TextView name;
    public final EditText phoneInput;
    public final EditText codeInput;
    public final TextView getCode;
    public final TextView bind;

    /**
     * localFieldCount is the number of observable values the binding watches; the Impl passes 0.
     */
    protected ActivityBindPhoneBinding(DataBindingComponent component, View root, int localFieldCount,
                                       View back, ImageView avatar, TextView name, EditText phoneInput,
                                       EditText codeInput, TextView getCode, TextView bind) {
        super(component, root, localFieldCount);
        this.back = back;
        this.avatar = avatar;
        this.name = name;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.getCode = getCode;
        this.bind = bind;
    }
}
