/*
 * Home screen of the verifier. Tapping the mobile ID image opens the verification type choice, but
 * only when MainActivity reports Bluetooth as enabled. Otherwise a Bluetooth error toast is shown
 * and the screen stays as it is.
 */
package com.valdanix.mnis.verifier.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.valdanix.mnis.verifier.MainActivity;
import com.valdanix.mnis.verifier.R;
import com.valdanix.mnis.verifier.Util.Common;
import com.valdanix.mnis.verifier.databinding.FragmentSelectIdBinding;

public class SelectIDFragment extends Fragment {


    FragmentSelectIdBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_id, container, false);
        View root = binding.getRoot();
        ((MainActivity)getActivity()).setActiveFragment("Home");
        binding.mobileIdIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MainActivity)getActivity()).isBlueToothEnable()) {
                    // Replaces the contents of frag_container with the next step.
                    Common.loadFragment(getParentFragmentManager(), new SelectVerificationTypeFragment(), R.id.frag_container);
                } else {
                    Common.showToast(getActivity(), getString(R.string.bluetooth_error));
                }

            }
        });

        return root;
    }

}
