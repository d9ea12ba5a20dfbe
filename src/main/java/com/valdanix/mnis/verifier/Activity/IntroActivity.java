package com.valdanix.mnis.verifier.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valdanix.mnis.verifier.R;
import com.valdanix.mnis.verifier.Session.SharedPreManager;
import com.valdanix.mnis.verifier.databinding.ActivityIntroBinding;
import com.valdanix.mnis.verifier.databinding.SplashOneBinding;
import com.valdanix.mnis.verifier.databinding.SplashThreeBinding;
import com.valdanix.mnis.verifier.databinding.SplashTwoBinding;

/**
 * The intro slides of the first launch. Skip, Next on the last slide and Get started record the
 * first launch, so the intro is not shown again, and go on to the screen lock.
 */
public class IntroActivity extends AppCompatActivity {

    /**
     * Must match the adapter's pages, and the dot color arrays need at least this many entries.
     */
    private static final int SLIDES = 3;

    private ActivityIntroBinding binding;
    private SharedPreManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro);
        session = new SharedPreManager(this);

        // The listener does not fire for the first page shown, hence the explicit showPage(0).
        binding.viewPager.setAdapter(new IntroPagerAdapter());
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        showPage(0);

        binding.btnSkip.setOnClickListener(v -> launchScreenLock());
        binding.btnGetStart.setOnClickListener(v -> launchScreenLock());
        binding.btnNext.setOnClickListener(v -> {
            int next = binding.viewPager.getCurrentItem() + 1;
            // Next on the last slide behaves like Get started.
            if (next < SLIDES) {
                binding.viewPager.setCurrentItem(next);
            } else {
                launchScreenLock();
            }
        });
    }

    /** The dots mark the current slide; the last slide trades Skip/Next for Get started. */
    private void showPage(int position) {
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
        // The dots are rebuilt on every page change.
        binding.layoutDots.removeAllViews();
        for (int i = 0; i < SLIDES; i++) {
            TextView dot = new TextView(this);
            dot.setText("\u2022");
            dot.setTextSize(35);
            // Both colors are taken at the current slide's index, so every dot uses the current
            // slide's pair of colors.
            dot.setTextColor(i == position ? colorsActive[position] : colorsInactive[position]);
            binding.layoutDots.addView(dot);
        }
        boolean last = position == SLIDES - 1;
        // INVISIBLE keeps the space of the Skip/Next row, so the layout does not shift on the last
        // slide.
        binding.bottomBtnLay.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        binding.btnGetStart.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    private void launchScreenLock() {
        // Recorded before leaving, so a relaunch skips the intro even if the lock step is
        // abandoned.
        session.setLaunchedBefore(true);
        Intent intent = new Intent(IntroActivity.this, ScreenLockActivity.class);
        intent.putExtra("firstIntro", true);
        startActivity(intent);
        // Finishing keeps Back from returning to the intro.
        finish();
    }

    private class IntroPagerAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater inflater = getLayoutInflater();
            View page;
            if (position == 0) {
                page = SplashOneBinding.inflate(inflater, container, false).getRoot();
            } else if (position == 1) {
                page = SplashTwoBinding.inflate(inflater, container, false).getRoot();
            } else {
                page = SplashThreeBinding.inflate(inflater, container, false).getRoot();
            }
            // PagerAdapter leaves adding the page to instantiateItem. The returned view is the key
            // that isViewFromObject and destroyItem receive.
            container.addView(page);
            return page;
        }

        @Override
        public int getCount() {
            return SLIDES;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
