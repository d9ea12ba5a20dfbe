package com.valdanix.mnis.verifier.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for response_received_dialog: the verified identity.
 */
public abstract class ResponseReceivedDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView cbnNumberTv;

  @NonNull
  public final TextView dobText;

  @NonNull
  public final TextView firstnameTv;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final TextView idNumberTv;

  @NonNull
  public final TextView issuesDateTv;

  @NonNull
  public final RelativeLayout profileDetailsRl;

  @NonNull
  public final ImageView profileImg;

  @NonNull
  public final RelativeLayout profileRl;

  @NonNull
  public final TextView seniorCitizenTv;

  @NonNull
  public final AppCompatImageView signatureIv;

  @NonNull
  public final TextView surenameBirthLTv;

  @NonNull
  public final TextView surenameBirthTv;

  @NonNull
  public final TextView surenameTv;

  @NonNull
  public final CardView vDocCard;

  /**
   * Parameters follow alphabetical field order and are passed by position, so swapping two of the
   * same type, such as the TextViews, compiles but binds the wrong view.
   */
  protected ResponseReceivedDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnOk, TextView cbnNumberTv, TextView dobText, TextView firstnameTv, TextView genderText, TextView idNumberTv, TextView issuesDateTv, RelativeLayout profileDetailsRl, ImageView profileImg, RelativeLayout profileRl, TextView seniorCitizenTv, AppCompatImageView signatureIv, TextView surenameBirthLTv, TextView surenameBirthTv, TextView surenameTv, CardView vDocCard) {
    super(_bindingComponent, _root, _localFieldCount);
    // All fields are final and set only here, so a binding never swaps a view after construction.
    this.btnOk = btnOk;
    this.cbnNumberTv = cbnNumberTv;
    this.dobText = dobText;
    this.firstnameTv = firstnameTv;
    this.genderText = genderText;
    this.idNumberTv = idNumberTv;
    this.issuesDateTv = issuesDateTv;
    this.profileDetailsRl = profileDetailsRl;
    this.profileImg = profileImg;
    this.profileRl = profileRl;
    this.seniorCitizenTv = seniorCitizenTv;
    this.signatureIv = signatureIv;
    this.surenameBirthLTv = surenameBirthLTv;
    this.surenameBirthTv = surenameBirthTv;
    this.surenameTv = surenameTv;
    this.vDocCard = vDocCard;
  }
}
