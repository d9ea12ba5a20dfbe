/*
 * Shows the scan prompt for one verification mode, online or offline. The mode is stored in the
 * fragment arguments and read back in onCreateView. Tapping scan checks network access first, and
 * only in online mode. It then checks Bluetooth and opens the QR scanner (DashboardFragment) with
 * the same mode.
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
import com.valdanix.mnis.verifier.databinding.FragmentScanSampleBinding;
import com.valdanix.mnis.verifier.ui.dashboard.DashboardFragment;

public class ScanSampleFragment extends Fragment {


    /**
     * Argument key for the mode. DashboardFragment stores its own copy of the flag under the same
     * name.
     */
    private static final String ARG_IS_ONLINE = "isOnline";

    FragmentScanSampleBinding binding;
    private boolean mIsOnline;

    /**
     * Android recreates fragments through a no-argument constructor after process death; the
     * online flag comes back from the arguments.
     */
    public ScanSampleFragment() {
    }

    /**
     * The flag goes into arguments instead of a field, so it survives when the system recreates
     * the fragment.
     */
    public ScanSampleFragment(boolean mIsOnline) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_IS_ONLINE, mIsOnline);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if no arguments were set, so the fragment must be created
        // through the boolean constructor.
        mIsOnline = requireArguments().getBoolean(ARG_IS_ONLINE);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_scan_sample, container, false);
        View root = binding.getRoot();
        ((MainActivity)getActivity()).setActiveFragment("ScanSample");

        binding.scanBtnTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In offline mode the network test is skipped. In online mode with no connection,
                // the alert is shown and Bluetooth is never checked.
                if (mIsOnline && !Common.isNetworkAvailable(getActivity())) {
                    Common.showInternetConnectionAlert(getActivity());
                }else if (((MainActivity)getActivity()).isBlueToothEnable()) {
                    Common.loadFragment(getParentFragmentManager(), new DashboardFragment(mIsOnline), R.id.frag_container);
                } else {
                    Common.showToast(getActivity(),getString(R.string.bluetooth_error));
                }
            }
        });

        return root;
    }

}
