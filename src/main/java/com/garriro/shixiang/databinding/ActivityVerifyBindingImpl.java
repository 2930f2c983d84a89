package com.garriro.shixiang.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.garriro.shixiang.R;

/**
 * Binding of R.layout.activity_verify: maps its views by id. The layout declares no variables, so there
 * is nothing to rebind.
 */
public class ActivityVerifyBindingImpl extends ActivityVerifyBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.code_input, 1);
    }

    public ActivityVerifyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ActivityVerifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (EditText) bindings[1]);
        setRootTag(root);
    }
}
