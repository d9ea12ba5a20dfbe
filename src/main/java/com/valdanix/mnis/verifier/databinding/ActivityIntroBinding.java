package com.valdanix.mnis.verifier.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for activity_intro: the intro slides: the pager, its dots and the skip, next and start buttons.
 */
public abstract class ActivityIntroBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomBtnLay;

  @NonNull
  public final TextView btnGetStart;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final LinearLayout layoutDots;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameters follow the fields in alphabetical order, not layout order. The Impl picks each one
   * out of its mapped slot.
   */
  protected ActivityIntroBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout bottomBtnLay, TextView btnGetStart, TextView btnNext, TextView btnSkip, LinearLayout layoutDots, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBtnLay = bottomBtnLay;
    this.btnGetStart = btnGetStart;
    this.btnNext = btnNext;
    this.btnSkip = btnSkip;
    this.layoutDots = layoutDots;
    this.viewPager = viewPager;
  }
}
