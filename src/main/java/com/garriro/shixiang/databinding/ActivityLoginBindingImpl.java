/*
 * Finds the login screen's views and hands them to ActivityLoginBinding. A static table gives each
 * view id a slot, mapBindings walks the tree under root and fills a 12-entry array by slot, and
 * the private constructor casts each slot to its field type.
 */
package com.garriro.shixiang.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garriro.shixiang.R;

/**
 * Binding of R.layout.activity_login: maps its views by id. The layout declares no variables, so there
 * is nothing to rebind.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    /**
     * One id-to-slot table is shared by all instances; each slot number must equal the index the
     * private constructor reads for that field, or views land in the wrong fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.user_agreement, 2);
        sViewsWithIds.put(R.id.privacy_policy, 3);
        sViewsWithIds.put(R.id.phone_login, 4);
        sViewsWithIds.put(R.id.wechat_login_text, 5);
        sViewsWithIds.put(R.id.agreement_check, 6);
        sViewsWithIds.put(R.id.agreement_tip, 7);
        sViewsWithIds.put(R.id.phone_login_group, 8);
        sViewsWithIds.put(R.id.wechat_login, 9);
        sViewsWithIds.put(R.id.weibo_login, 10);
        sViewsWithIds.put(R.id.qq_login, 11);
    }

    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 is one more than the highest slot, 11, so every mapped index fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since there are no observable variables; a slot whose view has
        // another type fails its cast.
        super(bindingComponent, root, 0,
                (View) bindings[1],
                (View) bindings[2],
                (View) bindings[3],
                (View) bindings[4],
                (TextView) bindings[5],
                (CheckBox) bindings[6],
                (View) bindings[7],
                (View) bindings[8],
                (View) bindings[9],
                (View) bindings[10],
                (View) bindings[11]);
        setRootTag(root);
    }
}
