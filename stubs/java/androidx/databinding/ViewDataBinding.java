/*
 * Stand-in for androidx.databinding:databinding-runtime, which no registry serves: the members
 * that the app's binding classes and screens call, written for this project.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/**
 * Base of the generated binding classes: holds the root view, finds the views that the layout
 * names and runs the pending bindings on the main thread.
 */
public abstract class ViewDataBinding implements ViewBinding {

    private static final String LAYOUT_TAG_PREFIX = "layout/";

    private final View mRoot;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebindRunnable = () -> {
        synchronized (this) {
            mPendingRebind = false;
        }
        executePendingBindings();
    };
    private boolean mPendingRebind;

    /**
     * bindingComponent and localFieldCount are ignored, unlike in the library.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /** Marks every binding expression dirty and schedules a rebind. */
    public abstract void invalidateAll();

    /** True while some binding expression is dirty. */
    public abstract boolean hasPendingBindings();

    /** Sets a layout variable; true when the layout has it. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Called when an observed field changes; true when a rebind is needed. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Evaluates the dirty binding expressions into the views. */
    protected abstract void executeBindings();

    @Override
    public View getRoot() {
        return mRoot;
    }

    /** Runs the pending bindings now, on the calling thread. */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Schedules executePendingBindings on the main thread, once until it has run. */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mUiHandler.post(mRebindRunnable);
    }

    /** Ties the root view to this binding. */
    protected void setRootTag(View view) {
        // This replaces the plain tag; the library stores the binding under its own tag key.
        view.setTag(this);
    }

    /**
     * Walks the tree under root and returns an array of numBindings slots: slot 0 is the root,
     * the other slots hold the views whose id viewsWithIds maps to them.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        Object tag = root.getTag();
        // Unlike the library, a root without a layout tag throws.
        if (!(tag instanceof String) || !((String) tag).startsWith(LAYOUT_TAG_PREFIX)) {
            throw new IllegalArgumentException("The root of a data-binding layout must carry its layout tag: " + tag);
        }
        bindings[0] = root;
        if (root instanceof ViewGroup) {
            mapChildren((ViewGroup) root, bindings, viewsWithIds);
        }
        return bindings;
    }

    private static void mapChildren(ViewGroup parent, Object[] bindings, SparseIntArray viewsWithIds) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (viewsWithIds != null) {
                int index = viewsWithIds.get(child.getId(), -1);
                if (index > 0 && bindings[index] == null) {
                    bindings[index] = child;
                }
            }
            if (child instanceof ViewGroup) {
                mapChildren((ViewGroup) child, bindings, viewsWithIds);
            }
        }
    }

    /**
     * The layouts that a layout includes with an id; the app's layouts include none, so the
     * binding classes pass null.
     */
    protected static class IncludedLayouts {
    }
}
