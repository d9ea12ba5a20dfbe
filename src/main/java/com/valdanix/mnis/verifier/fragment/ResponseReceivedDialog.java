/*
 * Shows a scanned person's identity attributes in a dialog and, on OK, restarts the app at a fresh
 * MainActivity. The constructor stores a map of attribute names to values. onCreate inflates the
 * layout, fills it through setDataonUI, and wires the OK button. The dialog must be built with an
 * Activity context, because the OK handler casts the context to Activity.
 */
package com.valdanix.mnis.verifier.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;

import com.valdanix.mnis.verifier.MainActivity;
import com.valdanix.mnis.verifier.R;
import com.valdanix.mnis.verifier.Util.Common;
import com.valdanix.mnis.verifier.databinding.ResponseReceivedDialogBinding;

import java.util.Iterator;
import java.util.Map;

public class ResponseReceivedDialog extends AppCompatDialog {


    /**
     * Kept for the OK handler, which starts MainActivity from it and casts it to Activity.
     */
    private Context mContext;

    /**
     * Attribute name to value; it is read only in setDataonUI, which matches each key by exact,
     * case-sensitive name.
     */
    private Map<String, String> mValueData;

    ResponseReceivedDialogBinding binding;


    public ResponseReceivedDialog(@NonNull Context context, Map<String, String> mMobileIdData) {
        super(context);
        mContext = context;
        mValueData = mMobileIdData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before content is set, so this call stays ahead of
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout goes in this dialog's own window; the host Activity keeps its screen.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.response_received_dialog, null, false);
        setContentView(binding.getRoot());

        // Runs after setContentView, because it writes into views that the binding has just
        // created.
        setDataonUI();

        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // MainActivity is started first; finishAffinity then closes the host Activity and
                // the activities below it in its task that share its affinity, so the flow starts
                // over.
                mContext.startActivity(new Intent(mContext, MainActivity.class));
                ((Activity)mContext).finishAffinity();
            }
        });
    }


    /**
     * Each key selects one view; keys that match no branch are only logged. Image keys carry
     * Base64 text, which is decoded into a bitmap. Both date keys go through
     * Common.convertDateTimeFormat. Keys and values must be non-null, since every branch calls
     * methods on them.
     */
    private void setDataonUI(){
        Iterator iterator = mValueData.keySet().iterator();
        while(iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = mValueData.get(key);
            if(key.equals("portrait")){
                if (Base64.decode(value, Base64.DEFAULT) != null) {
                    byte[] imageBytes = Base64.decode(value, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                    binding.profileImg.setImageBitmap(bitmap);
                }
            }else if(key.equals("signature_usual_mark")){
                if (Base64.decode(value, Base64.DEFAULT) != null) {
                    byte[] imageBytes = Base64.decode(value, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    binding.signatureIv.setImageBitmap(bitmap);
                }
            }else if(key.equals("family_name")){
                binding.surenameTv.setText(value);
            }else if(key.equals("given_name")){
                binding.firstnameTv.setText(value);
            }else if(key.equals("family_name_at_birth")){
                binding.surenameBirthTv.setText(value);
            }else if(key.equals("sex")){
                // Codes map as "1" to M and "2" to F; any other value, such as "9" or "", shows O.
                if(value.equalsIgnoreCase("1")){ binding.genderText.setText("M"); }
                else if(value.equalsIgnoreCase("2")){ binding.genderText.setText("F"); }
                else { binding.genderText.setText("O"); }
            }else if(key.equals("birth_date")){
                binding.dobText.setText(Common.convertDateTimeFormat(value));
            }else if(key.equals("national_id_number")){
                binding.idNumberTv.setText(value);
            }else if(key.equals("card_body_number")){
                binding.cbnNumberTv.setText(value);
            }else if(key.equals("physical_card_issue_date")){
                binding.issuesDateTv.setText(Common.convertDateTimeFormat(value));
            }else if(key.equals("senior_citizen")){
                // Only the text "false", in any letter case, hides the label; any other value
                // shows it.
                if(value.equalsIgnoreCase("false")){ binding.seniorCitizenTv.setVisibility(View.GONE); }
                else{ binding.seniorCitizenTv.setVisibility(View.VISIBLE);}
            }else {

                if(value.length()>128){
                    Common.showLog("<b>" + key + ": </b>" + value);
                }else{
                    Common.showLog("<b>" + key + ": </b>" + value);
                }
            }
        }

        // This check runs after the loop, so it does not depend on map order. For example, with
        // sex "1" the gender shows M and the birth surname is cleared, even if
        // family_name_at_birth is read after sex.
        if(binding.genderText.getText().toString().equalsIgnoreCase("m")){
            binding.surenameBirthTv.setText("");
        }
    }
}
