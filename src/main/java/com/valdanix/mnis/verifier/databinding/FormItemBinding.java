package com.valdanix.mnis.verifier.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for form_item: one attribute row of the request form.
 */
public abstract class FormItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemLl;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView selectIv;

  /**
   * Parameters follow the fields in alphabetical order. For this layout that order matches slots 1
   * to 3 in the Impl.
   */
  protected FormItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout itemLl, TextView nameTv, ImageView selectIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLl = itemLl;
    this.nameTv = nameTv;
    this.selectIv = selectIv;
  }
}
