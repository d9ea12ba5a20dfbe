/*
 * Lets the user pick offline or online verification, and both choices lead to ScanSampleFragment
 * with the matching flag. Offline needs only Bluetooth. Online needs a network connection and then
 * Bluetooth, and each failed check shows its own message.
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
import com.valdanix.mnis.verifier.databinding.FragmentSelectVerificationTypeBinding;

public class SelectVerificationTypeFragment extends Fragment {


    FragmentSelectVerificationTypeBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_verification_type, container, false);
        View root = binding.getRoot();

        ((MainActivity)getActivity()).setActiveFragment("SelectVerificationType");

        binding.offlineTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MainActivity)getActivity()).isBlueToothEnable()) {
                    // The false flag makes every later screen skip its network checks.
                    Common.loadFragment(getParentFragmentManager(), new ScanSampleFragment(false), R.id.frag_container);
                } else {
                    Common.showToast(getActivity(), getString(R.string.bluetooth_error));
                }
            }
        });

        binding.onlineTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The network is checked before Bluetooth, so a device with neither shows only the
                // connection alert.
                if (Common.isNetworkAvailable(getActivity())) {
                    if (((MainActivity)getActivity()).isBlueToothEnable()) {
                        Common.loadFragment(getParentFragmentManager(), new ScanSampleFragment(true), R.id.frag_container);
                    }else {
                        Common.showToast(getActivity(), getString(R.string.bluetooth_error));
                    }
                } else {
                    Common.showInternetConnectionAlert(getActivity());
                }
            }
        });

        return root;
    }


}
