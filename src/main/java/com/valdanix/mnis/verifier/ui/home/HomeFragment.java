/*
 * Inflates the home screen, ties its text label to a fragment-scoped view model, marks "Home" as
 * the active fragment on the hosting MainActivity, and calls LoadLicence_init on a new InitModel
 * each time the view is created. The binding is valid only between onCreateView and onDestroyView.
 */
package com.valdanix.mnis.verifier.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;

import com.valdanix.mnis.verifier.MainActivity;
import com.valdanix.mnis.verifier.Model.InitModel;
import com.valdanix.mnis.verifier.databinding.FragmentHomeBinding;

public class HomeFragment extends Fragment {

    private FragmentHomeBinding binding;

    NavController navController;
    CardView scan_btn_card;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        HomeViewModel homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);

        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        final TextView textView = binding.textHome;
        // Observing with the view's lifecycle owner stops updates once the view is destroyed.
        homeViewModel.getText().observe(getViewLifecycleOwner(), textView::setText);

        ((MainActivity) getActivity()).setActiveFragment("Home");

        new InitModel(getActivity()).LoadLicence_init();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the view hierarchy so it can be collected while the fragment
        // itself lives on.
        binding = null;
    }
}
