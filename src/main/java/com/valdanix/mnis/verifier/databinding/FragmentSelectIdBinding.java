package com.valdanix.mnis.verifier.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for fragment_select_id: the ID choice.
 */
public abstract class FragmentSelectIdBinding extends ViewDataBinding {
  @NonNull
  public final ImageView mobileIdIV;

  /**
   * mobileIdIV is the view found for R.id.mobile_id_IV, set once here and final afterwards.
   */
  protected FragmentSelectIdBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView mobileIdIV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mobileIdIV = mobileIdIV;
  }
}
