/*
 * Holds the views of the response-received dialog layout and keeps a minimal rebinding state with
 * no bound variables. The public constructor has mapBindings scan the layout into a 17-slot array,
 * placing each id-bearing view by sViewsWithIds, and the private constructor passes those slots to
 * the superclass and keeps slot 0 as the root. mDirtyFlags is the only mutable state:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reads it, each under
 * the object's lock.
 */
package com.valdanix.mnis.verifier.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdanix.mnis.verifier.R;

public class ResponseReceivedDialogBindingImpl extends ResponseReceivedDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indices read in the private constructor, so
        // bindings[16] is the R.id.btn_ok view; slot 0 is kept for the root, hence 17 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_doc_card, 1);
        sViewsWithIds.put(R.id.profile_rl, 2);
        sViewsWithIds.put(R.id.profile_img, 3);
        sViewsWithIds.put(R.id.gender_text, 4);
        sViewsWithIds.put(R.id.dob_text, 5);
        sViewsWithIds.put(R.id.signature_iv, 6);
        sViewsWithIds.put(R.id.senior_citizen_tv, 7);
        sViewsWithIds.put(R.id.profile_details_rl, 8);
        sViewsWithIds.put(R.id.id_number_tv, 9);
        sViewsWithIds.put(R.id.surename_tv, 10);
        sViewsWithIds.put(R.id.firstname_tv, 11);
        sViewsWithIds.put(R.id.surename_birth_l_tv, 12);
        sViewsWithIds.put(R.id.surename_birth_tv, 13);
        sViewsWithIds.put(R.id.issues_date_tv, 14);
        sViewsWithIds.put(R.id.cbn_number_tv, 15);
        sViewsWithIds.put(R.id.btn_ok, 16);
    }
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;

    public ResponseReceivedDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ResponseReceivedDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order, not slot order; the 0 is
        // the count of observed local fields, of which there are none.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the root's tag once it has been mapped; setRootTag then links the root view to
        // this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit is used because nothing is bound; setting it schedules a single
                // executeBindings pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Reports success for any variable id without storing anything.
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no views to update, a binding pass only clears the flag, so hasPendingBindings
            // returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
