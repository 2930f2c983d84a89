/*
 * Builds the bind-phone binding from an inflated root. The static table maps each view id to a
 * slot, mapBindings walks the view tree once to fill an array by those slots, and the private
 * constructor hands the entries to the base class.
 */
package com.garriro.shixiang.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garriro.shixiang.R;

/**
 * Binding of R.layout.activity_bind_phone: maps its views by id. The layout declares no variables, so there
 * is nothing to rebind.
 */
public class ActivityBindPhoneBindingImpl extends ActivityBindPhoneBinding {

    /**
     * Holds slots 1 to 7 for the views. The array size passed to mapBindings (8) must stay one
     * more than the highest slot, or filling slot 7 would go past the end of the array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.avatar, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.phone_input, 4);
        sViewsWithIds.put(R.id.code_input, 5);
        sViewsWithIds.put(R.id.get_code, 6);
        sViewsWithIds.put(R.id.bind, 7);
    }

    public ActivityBindPhoneBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns the found views in an Object[] indexed by these slots. For example,
        // R.id.phone_input maps to 4, so bindings[4] becomes phoneInput.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityBindPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields because the layout has no variables. Each cast must match its
        // slot's view type, or creating the binding throws a ClassCastException.
        super(bindingComponent, root, 0,
                (View) bindings[1],
                (ImageView) bindings[2],
                (TextView) bindings[3],
                (EditText) bindings[4],
                (EditText) bindings[5],
                (TextView) bindings[6],
                (TextView) bindings[7]);
        // Tags the root with this binding so it can be found again from the view, for example by
        // DataBindingUtil.getBinding.
        setRootTag(root);
    }
}
