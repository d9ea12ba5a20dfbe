/*
 * Inflates the verification result layout and returns its root view, with no listeners or data set
 * here; anything shown comes from the layout.
 */
package com.valdanix.mnis.verifier.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.valdanix.mnis.verifier.R;
import com.valdanix.mnis.verifier.databinding.FragmentVerificationResultBinding;

public class VerificationResultFragment extends Fragment {

    FragmentVerificationResultBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_verification_result, container, false);
        return binding.getRoot();
    }
}
