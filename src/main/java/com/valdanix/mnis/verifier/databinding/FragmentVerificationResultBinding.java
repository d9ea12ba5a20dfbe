package com.valdanix.mnis.verifier.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for fragment_verification_result: the fragment_verification_result layout, which names no views.
 */
public abstract class FragmentVerificationResultBinding extends ViewDataBinding {
  /**
   * No views carry ids, so the subclass passes only the root.
   */
  protected FragmentVerificationResultBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
