/*
 * Wraps the splash_three layout, exposing its root ConstraintLayout plus a logo image and two text
 * views as fields. Both inflate overloads build the layout and pass it to bind, which looks up
 * each required child and throws with the absent view's resource name if any lookup fails.
 */
package com.valdanix.mnis.verifier.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdanix.mnis.verifier.R;

public final class SplashThreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView splash3Logo;

  @NonNull
  public final TextView splash3TextDesc;

  @NonNull
  public final TextView splash3TextTitle;

  private SplashThreeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView splash3Logo,
      @NonNull TextView splash3TextDesc, @NonNull TextView splash3TextTitle) {
    this.rootView = rootView;
    this.splash3Logo = splash3Logo;
    this.splash3TextDesc = splash3TextDesc;
    this.splash3TextTitle = splash3TextTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false yields the layout itself rather than the parent, so it
    // is attached manually; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.splash_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashThreeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in order logo, description, title, with id set before each, so the first null
    // breaks out carrying that view's id and the remaining lookups never run.
    missingId: {
      id = R.id.splash3_logo;
      ImageView splash3Logo = ViewBindings.findChildViewById(rootView, id);
      if (splash3Logo == null) {
        break missingId;
      }

      id = R.id.splash3_text_desc;
      TextView splash3TextDesc = ViewBindings.findChildViewById(rootView, id);
      if (splash3TextDesc == null) {
        break missingId;
      }

      id = R.id.splash3_text_title;
      TextView splash3TextTitle = ViewBindings.findChildViewById(rootView, id);
      if (splash3TextTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new SplashThreeBinding((ConstraintLayout) rootView, splash3Logo, splash3TextDesc,
          splash3TextTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a missing splash3_logo gives a message ending in a name of the form
    // package:id/splash3_logo.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
