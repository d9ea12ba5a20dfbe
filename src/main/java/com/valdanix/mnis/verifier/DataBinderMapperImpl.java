/*
 * Turns an inflated layout's root view into its generated binding object for the eleven layouts
 * listed here. A layout resource id is first mapped to a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked against the expected
 * "layout/<name>_0" string before the matching BindingImpl is built. InnerLayoutIdLookup holds the
 * reverse mapping from tag string to layout id, and InnerBrLookup maps binding variable ids back
 * to names. Layouts not listed here yield null or 0, and collectDependencies adds one further
 * mapper from the base adapters library.
 */
package com.valdanix.mnis.verifier;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdanix.mnis.verifier.databinding.ActivityFormBindingImpl;
import com.valdanix.mnis.verifier.databinding.ActivityIntroBindingImpl;
import com.valdanix.mnis.verifier.databinding.ActivityTermConditionBindingImpl;
import com.valdanix.mnis.verifier.databinding.ActivityWebViewBindingImpl;
import com.valdanix.mnis.verifier.databinding.FormItemBindingImpl;
import com.valdanix.mnis.verifier.databinding.FragmentMobileidVerificationBindingImpl;
import com.valdanix.mnis.verifier.databinding.FragmentScanSampleBindingImpl;
import com.valdanix.mnis.verifier.databinding.FragmentSelectIdBindingImpl;
import com.valdanix.mnis.verifier.databinding.FragmentSelectVerificationTypeBindingImpl;
import com.valdanix.mnis.verifier.databinding.FragmentVerificationResultBindingImpl;
import com.valdanix.mnis.verifier.databinding.ResponseReceivedDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 11, and 0 is left free because SparseIntArray.get returns 0 for a
   * missing key, which getDataBinder reads as "not one of ours". The static block and the switch
   * use these values as literals, so all three must stay in step.
   */
  private static final int LAYOUT_ACTIVITYFORM = 1;
  
  private static final int LAYOUT_ACTIVITYINTRO = 2;
  
  private static final int LAYOUT_ACTIVITYTERMCONDITION = 3;
  
  private static final int LAYOUT_ACTIVITYWEBVIEW = 4;
  
  private static final int LAYOUT_FORMITEM = 5;
  
  private static final int LAYOUT_FRAGMENTMOBILEIDVERIFICATION = 6;
  
  private static final int LAYOUT_FRAGMENTSCANSAMPLE = 7;
  
  private static final int LAYOUT_FRAGMENTSELECTID = 8;
  
  private static final int LAYOUT_FRAGMENTSELECTVERIFICATIONTYPE = 9;
  
  private static final int LAYOUT_FRAGMENTVERIFICATIONRESULT = 10;
  
  private static final int LAYOUT_RESPONSERECEIVEDDIALOG = 11;
  
  /**
   * Keyed by R.layout id and valued by local number, sized for the eleven entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);
  
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_form, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_term_condition, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.form_item, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mobileid_verification, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_scan_sample, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_id, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_verification_type, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verification_result, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.response_received_dialog, 11);
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A zero lookup means this mapper does not handle the layout id, so control falls through to
    // return null without touching the view.
    if (localizedLayoutId > 0) {
      Object tag = view.getTag();
      // The tag is checked before the switch, so an untagged root of a known layout fails with
      // RuntimeException rather than an argument error.
      if (tag == null)
        throw new RuntimeException("view must have a tag"); 
      switch (localizedLayoutId) {
        case 1:
          // equals is called on the literal, so a tag that is not a String simply fails the match
          // and reaches the throw.
          if ("layout/activity_form_0".equals(tag))
            return new ActivityFormBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for activity_form is invalid. Received: " + tag);
        case 2:
          if ("layout/activity_intro_0".equals(tag))
            return new ActivityIntroBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
        case 3:
          if ("layout/activity_term_condition_0".equals(tag))
            return new ActivityTermConditionBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for activity_term_condition is invalid. Received: " + tag);
        case 4:
          if ("layout/activity_web_view_0".equals(tag))
            return new ActivityWebViewBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        case 5:
          if ("layout/form_item_0".equals(tag))
            return new FormItemBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for form_item is invalid. Received: " + tag);
        case 6:
          if ("layout/fragment_mobileid_verification_0".equals(tag))
            return new FragmentMobileidVerificationBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for fragment_mobileid_verification is invalid. Received: " + tag);
        case 7:
          if ("layout/fragment_scan_sample_0".equals(tag))
            return new FragmentScanSampleBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for fragment_scan_sample is invalid. Received: " + tag);
        case 8:
          if ("layout/fragment_select_id_0".equals(tag))
            return new FragmentSelectIdBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for fragment_select_id is invalid. Received: " + tag);
        case 9:
          if ("layout/fragment_select_verification_type_0".equals(tag))
            return new FragmentSelectVerificationTypeBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for fragment_select_verification_type is invalid. Received: " + tag);
        case 10:
          if ("layout/fragment_verification_result_0".equals(tag))
            return new FragmentVerificationResultBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for fragment_verification_result is invalid. Received: " + tag);
        case 11:
          if ("layout/response_received_dialog_0".equals(tag))
            return new ResponseReceivedDialogBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for response_received_dialog is invalid. Received: " + tag);
      } 
    } 
    return null;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views == null || views.length == 0)
      return null; 
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if (tag == null)
        throw new RuntimeException("view must have a tag"); 
    } 
    return null;
  }
  
  @Override
  public int getLayoutId(String tag) {
    if (tag == null)
      return 0; 
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return (tmpVal == null) ? 0 : tmpVal.intValue();
  }
  
  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, naming "_all", and SparseArray.get returns null for any other id.
    return InnerBrLookup.sKeys.get(localId);
  }
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a one-element list so the base adapters library's mapper is included as a
    // dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  
  /**
   * Kept in a nested class so its map is built only when the class is first used, on the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);
    
    static {
      sKeys.put(0, "_all");
    }
  }
  
  /**
   * Built on the first getLayoutId call. Its keys must match the tag strings tested in
   * getDataBinder, and each value is the layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to the same
   * local number.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);
    
    static {
      sKeys.put("layout/activity_form_0", Integer.valueOf(R.layout.activity_form));
      sKeys.put("layout/activity_intro_0", Integer.valueOf(R.layout.activity_intro));
      sKeys.put("layout/activity_term_condition_0", Integer.valueOf(R.layout.activity_term_condition));
      sKeys.put("layout/activity_web_view_0", Integer.valueOf(R.layout.activity_web_view));
      sKeys.put("layout/form_item_0", Integer.valueOf(R.layout.form_item));
      sKeys.put("layout/fragment_mobileid_verification_0", Integer.valueOf(R.layout.fragment_mobileid_verification));
      sKeys.put("layout/fragment_scan_sample_0", Integer.valueOf(R.layout.fragment_scan_sample));
      sKeys.put("layout/fragment_select_id_0", Integer.valueOf(R.layout.fragment_select_id));
      sKeys.put("layout/fragment_select_verification_type_0", Integer.valueOf(R.layout.fragment_select_verification_type));
      sKeys.put("layout/fragment_verification_result_0", Integer.valueOf(R.layout.fragment_verification_result));
      sKeys.put("layout/response_received_dialog_0", Integer.valueOf(R.layout.response_received_dialog));
    }
  }
}
