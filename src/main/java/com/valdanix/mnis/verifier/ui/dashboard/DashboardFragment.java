/*
 * Runs the camera QR scanner and routes a decoded code onward. onCreateView reads the online flag
 * from the arguments and creates a CodeScanner on scannerView. initialiseDetectorsAndSources then
 * wires the buttons and the decode callback and starts the preview. A decoded text starting with
 * "mdoc" opens MobileIdVerificationFragment with that text and the flag, after the same network
 * and Bluetooth checks as the earlier screens; any other text shows an invalid-code toast. The
 * camera is released in onPause and the preview restarted in onResume, while onDestroyView clears
 * the binding so late decode results are ignored.
 */
package com.valdanix.mnis.verifier.ui.dashboard;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.DecodeCallback;
import com.valdanix.mnis.verifier.MainActivity;
import com.valdanix.mnis.verifier.R;
import com.valdanix.mnis.verifier.Util.Common;
import com.valdanix.mnis.verifier.databinding.FragmentDashboardBinding;
import com.valdanix.mnis.verifier.fragment.MobileIdVerificationFragment;
import com.google.zxing.Result;

public class DashboardFragment extends Fragment {

    private static final int REQUEST_CAMERA_PERMISSION = 201;
    private static final String ARG_IS_ONLINE = "isOnline";

    /**
     * Holds the most recently decoded text; it is set on the main thread just before routing.
     */
    String scannedText = "";
    boolean isBarValue = false;
    TextView txtBarcodeValue;
    private FragmentDashboardBinding binding;

    /**
     * Created in onCreateView, so it is null before that point, which is why onPause and onResume
     * check it.
     */
    private CodeScanner mCodeScanner;
    private boolean mIsOnline;

    /**
     * The system recreates the fragment through this constructor after process death; the online
     * flag comes back from the arguments.
     */
    public DashboardFragment() {
    }

    public DashboardFragment(boolean mIsOnline) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_IS_ONLINE, mIsOnline);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        DashboardViewModel dashboardViewModel =
                new ViewModelProvider(this).get(DashboardViewModel.class);

        // requireArguments throws when no arguments were set, so only the boolean constructor
        // yields a usable instance.
        mIsOnline = requireArguments().getBoolean(ARG_IS_ONLINE);
        binding = FragmentDashboardBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();
        ((MainActivity)getActivity()).setActiveFragment("ScanQRCODE");
        // The scanner draws into scannerView and is recreated each time the view is created.
        mCodeScanner = new CodeScanner(getActivity(), binding.scannerView);

        initialiseDetectorsAndSources();

        return root;
    }

    private void initialiseDetectorsAndSources() {

        txtBarcodeValue = binding.txtBarcodeValue;

        binding.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });

        binding.scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Tapping the camera view calls startPreview again, letting the user resume
                    // scanning.
                    mCodeScanner.startPreview();
            }
        });


        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull Result result) {

                // Logs only when the decoded text is present and not empty.
                if(result!=null && (result.getText()!=null && !result.getText().isEmpty())){
                    Log.e("PERMISSION result", result.getText());
                }
                // The result is handed to the main thread, where the views and fragment
                // transactions are touched.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Showing the value or switching screens must run on the main thread
                        txtBarcodeValue.post(new Runnable() {
                            public void run() {
                                // The view may be gone by now (cancel or back came first).
                                if (binding == null) {
                                    return;
                                }

                                isBarValue = false;
                                scannedText = result.getText();
                                // Routing is decided only by the prefix. For example, "mdoc:ABC"
                                // goes to verification, while "ABC123" shows the invalid-code
                                // toast and leaves the scanner screen in place.
                                if(scannedText.startsWith("mdoc")){
                                    if(mIsOnline && !Common.isNetworkAvailable(getActivity())){
                                        Common.showInternetConnectionAlert(getActivity());
                                    }else if (((MainActivity)getActivity()).isBlueToothEnable()) {
                                        // The camera view is hidden before its container is
                                        // replaced with the verification screen.
                                        binding.scannerView.setVisibility(View.GONE);
                                        MobileIdVerificationFragment fragmnet = new MobileIdVerificationFragment();
                                        // The raw scanned text and the mode are set on the new
                                        // fragment before it is loaded.
                                        fragmnet.setQRCODESTRING(scannedText);
                                        fragmnet.setmIsOnline(mIsOnline);
                                        Common.loadFragment(getParentFragmentManager(),fragmnet , R.id.frag_container);
                                    } else {
                                        Common.showToast(getActivity(), getString(R.string.bluetooth_error));
                                    }
                                }else{
                                    Common.showToast(getActivity(),getString(R.string.invalid_qrcode));
                                }
                            }
                        });
                    }
                });
            }
        });

        mCodeScanner.startPreview();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped so the destroyed view hierarchy is not retained. A posted
        // runnable that runs after this finds it null and does nothing.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is given back while the screen is paused, and taken again on resume.
        if (mCodeScanner != null) {
            // Frees the camera for other apps; after this the preview must be started again to
            // scan.
            mCodeScanner.releaseResources();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCodeScanner != null) {
            // Restarts the camera after a pause; on first display this follows the start made in
            // initialiseDetectorsAndSources.
            mCodeScanner.startPreview();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
