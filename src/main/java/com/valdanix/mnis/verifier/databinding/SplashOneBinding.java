/*
 * Wraps the splash_one layout, exposing its root ConstraintLayout plus one image and two text
 * views as fields. Both inflate overloads build the layout and hand it to bind, which looks up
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

public final class SplashOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView splash1Image;

  @NonNull
  public final TextView splash1TextDesc;

  @NonNull
  public final TextView splash1TextTitle;

  private SplashOneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView splash1Image,
      @NonNull TextView splash1TextDesc, @NonNull TextView splash1TextTitle) {
    this.rootView = rootView;
    this.splash1Image = splash1Image;
    this.splash1TextDesc = splash1TextDesc;
    this.splash1TextTitle = splash1TextTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout itself rather than the parent, so it
    // is added by hand; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.splash_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashOneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in order image, description, title, and id always holds the one being tried, so
    // the first null breaks out with that view's id and skips the rest.
    missingId: {
      id = R.id.splash1_image;
      ImageView splash1Image = ViewBindings.findChildViewById(rootView, id);
      if (splash1Image == null) {
        break missingId;
      }

      id = R.id.splash1_text_desc;
      TextView splash1TextDesc = ViewBindings.findChildViewById(rootView, id);
      if (splash1TextDesc == null) {
        break missingId;
      }

      id = R.id.splash1_text_title;
      TextView splash1TextTitle = ViewBindings.findChildViewById(rootView, id);
      if (splash1TextTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new SplashOneBinding((ConstraintLayout) rootView, splash1Image, splash1TextDesc,
          splash1TextTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if splash1_text_desc is absent, the message ends with a name of the form
    // package:id/splash1_text_desc.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
