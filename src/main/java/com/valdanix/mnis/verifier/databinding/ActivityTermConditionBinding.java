package com.valdanix.mnis.verifier.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for activity_term_condition: the terms screen: the two tick boxes, their links and the Next button.
 */
public abstract class ActivityTermConditionBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ImageView policyTv;

  @NonNull
  public final TextView privacypolicyTv;

  @NonNull
  public final TextView termsconditionTv;

  @NonNull
  public final ImageView termsTv;

  /**
   * Parameters follow the fields in alphabetical order. The two ImageViews sit between the
   * TextViews, so a change in their order must be matched in the Impl.
   */
  protected ActivityTermConditionBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnNext, ImageView policyTv, TextView privacypolicyTv, TextView termsconditionTv, ImageView termsTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.policyTv = policyTv;
    this.privacypolicyTv = privacypolicyTv;
    this.termsconditionTv = termsconditionTv;
    this.termsTv = termsTv;
  }
}
