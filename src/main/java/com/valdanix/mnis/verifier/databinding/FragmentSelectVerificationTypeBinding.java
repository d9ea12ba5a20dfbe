package com.valdanix.mnis.verifier.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for fragment_select_verification_type: the offline or online choice.
 */
public abstract class FragmentSelectVerificationTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView offlineTV;

  @NonNull
  public final TextView onlineTV;

  /**
   * Parameter order matters: both views are TextViews, so swapping offlineTV and onlineTV still
   * compiles but binds the wrong view.
   */
  protected FragmentSelectVerificationTypeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView offlineTV, TextView onlineTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.offlineTV = offlineTV;
    this.onlineTV = onlineTV;
  }
}
