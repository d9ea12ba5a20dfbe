package com.valdanix.mnis.verifier.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for fragment_mobileid_verification: the attribute form with its success and failure panels.
 */
public abstract class FragmentMobileidVerificationBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout failedRl;

  @NonNull
  public final TextView formTv;

  @NonNull
  public final RelativeLayout queryRl;

  @NonNull
  public final RecyclerView queryRv;

  @NonNull
  public final RelativeLayout successRl;

  /**
   * Parameters follow the fields in alphabetical order, not slot order. The Impl maps each one
   * from its slot.
   */
  protected FragmentMobileidVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout failedRl, TextView formTv, RelativeLayout queryRl, RecyclerView queryRv, RelativeLayout successRl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.failedRl = failedRl;
    this.formTv = formTv;
    this.queryRl = queryRl;
    this.queryRv = queryRv;
    this.successRl = successRl;
  }
}
