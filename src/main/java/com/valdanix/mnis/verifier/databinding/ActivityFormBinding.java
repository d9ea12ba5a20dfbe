package com.valdanix.mnis.verifier.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for activity_form: the activity_form layout, which names no views.
 */
public abstract class ActivityFormBinding extends ViewDataBinding {
  /**
   * This layout exposes no views beyond the root, so the constructor only passes the binding
   * component and local field count to ViewDataBinding.
   */
  protected ActivityFormBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
