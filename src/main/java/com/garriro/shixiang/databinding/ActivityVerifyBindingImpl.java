package com.garriro.shixiang.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garriro.shixiang.R;

/**
 * Binding of R.layout.activity_verify: maps its views by id. The layout declares no variables, so there
 * is nothing to rebind.
 */
public class ActivityVerifyBindingImpl extends ActivityVerifyBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.code_input, 2);
        sViewsWithIds.put(R.id.submit, 3);
    }

    public ActivityVerifyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityVerifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (View) bindings[1],
                (EditText) bindings[2],
                (TextView) bindings[3]);
        setRootTag(root);
    }
}
