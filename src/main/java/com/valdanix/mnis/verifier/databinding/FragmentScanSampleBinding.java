package com.valdanix.mnis.verifier.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for fragment_scan_sample: the scan instructions with their scan button.
 */
public abstract class FragmentScanSampleBinding extends ViewDataBinding {
  @NonNull
  public final TextView scanBtnTV;

  /**
   * The view found for R.id.scan_btn_TV, passed in once by the subclass and never replaced
   * afterwards.
   */
  protected FragmentScanSampleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView scanBtnTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scanBtnTV = scanBtnTV;
  }
}
