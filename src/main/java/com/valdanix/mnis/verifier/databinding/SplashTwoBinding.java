/*
 * Wraps the splash_two layout, exposing its root ConstraintLayout plus one image and two text
 * views as fields. Both inflate overloads build the layout and pass it to bind, which looks up
 * each required child and throws with the absent view's resource name when a lookup fails.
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

public final class SplashTwoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView splash2Image;

  @NonNull
  public final TextView splash2TextDesc;

  @NonNull
  public final TextView splash2TextTitle;

  private SplashTwoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView splash2Image,
      @NonNull TextView splash2TextDesc, @NonNull TextView splash2TextTitle) {
    this.rootView = rootView;
    this.splash2Image = splash2Image;
    this.splash2TextDesc = splash2TextDesc;
    this.splash2TextTitle = splash2TextTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the inflated layout instead of the parent, so it
    // is added explicitly; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.splash_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashTwoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run image, description, title, and id is updated before each, so the first null
    // breaks out with that view's id and later lookups are skipped.
    missingId: {
      id = R.id.splash2_image;
      ImageView splash2Image = ViewBindings.findChildViewById(rootView, id);
      if (splash2Image == null) {
        break missingId;
      }

      id = R.id.splash2_text_desc;
      TextView splash2TextDesc = ViewBindings.findChildViewById(rootView, id);
      if (splash2TextDesc == null) {
        break missingId;
      }

      id = R.id.splash2_text_title;
      TextView splash2TextTitle = ViewBindings.findChildViewById(rootView, id);
      if (splash2TextTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new SplashTwoBinding((ConstraintLayout) rootView, splash2Image, splash2TextDesc,
          splash2TextTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if splash2_text_title is absent, the message ends with a name of the form
    // package:id/splash2_text_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
