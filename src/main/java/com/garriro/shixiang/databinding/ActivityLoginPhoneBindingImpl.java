/*
 * Finds the phone login screen's views: the id table gives each view a slot from 1 to 5,
 * mapBindings fills a 6-entry array by walking the tree under root, and the private constructor
 * casts the slots into the parent's fields.
 */
package com.garriro.shixiang.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garriro.shixiang.R;

/**
 * Binding of R.layout.activity_login_phone: maps its views by id. The layout declares no variables, so there
 * is nothing to rebind.
 */
public class ActivityLoginPhoneBindingImpl extends ActivityLoginPhoneBinding {

    /**
     * Slot numbers must equal the indices read in the private constructor; the 6 passed to
     * mapBindings is one past the highest slot.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.phone_input, 2);
        sViewsWithIds.put(R.id.code_input, 3);
        sViewsWithIds.put(R.id.get_code, 4);
        sViewsWithIds.put(R.id.login, 5);
    }

    public ActivityLoginPhoneBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivityLoginPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (View) bindings[1],
                (EditText) bindings[2],
                (EditText) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5]);
        setRootTag(root);
    }
}
