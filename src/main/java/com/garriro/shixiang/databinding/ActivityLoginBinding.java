/*
 * Typed references to the login screen's views, filled in by ActivityLoginBindingImpl after it
 * finds them by id, so screens read these final fields instead of calling findViewById.
 */
package com.garriro.shixiang.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.activity_login.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {

    public final View back;
    public final View userAgreement;
    public final View privacyPolicy;
    public final View phoneLogin;
    public final TextView wechatLoginText;
    /**
     * The only view typed as CheckBox, so callers can read or set its checked state directly.
     */
    public final CheckBox agreementCheck;
    public final View agreementTip;
    public final View phoneLoginGroup;
    public final View wechatLogin;
    public final View weiboLogin;
    public final View qqLogin;

    /**
     * Stores each view reference after handing the root and the count of observed local fields to
     * ViewDataBinding; the argument order must match the order in which the subclass casts its
     * bindings array.
     */
    protected ActivityLoginBinding(DataBindingComponent component, View root, int localFieldCount,
                                   View back, View userAgreement, View privacyPolicy, View phoneLogin,
                                   TextView wechatLoginText, CheckBox agreementCheck, View agreementTip,
                                   View phoneLoginGroup, View wechatLogin, View weiboLogin, View qqLogin) {
        super(component, root, localFieldCount);
        this.back = back;
        this.userAgreement = userAgreement;
        this.privacyPolicy = privacyPolicy;
        this.phoneLogin = phoneLogin;
        this.wechatLoginText = wechatLoginText;
        this.agreementCheck = agreementCheck;
        this.agreementTip = agreementTip;
        this.phoneLoginGroup = phoneLoginGroup;
        this.wechatLogin = wechatLogin;
        this.weiboLogin = weiboLogin;
        this.qqLogin = qqLogin;
    }
}
