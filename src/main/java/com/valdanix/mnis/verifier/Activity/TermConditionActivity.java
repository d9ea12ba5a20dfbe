/*
 * Shows two consent toggles and two links to the terms and policy pages, and enables Next only
 * once both toggles are on. Each toggle flips its own flag, swaps its checked or unchecked
 * background, then calls enableNext to recompute the button from both flags. Next stores
 * acceptance in SharedPreManager and routes on the launched-before flag: to IntroActivity when it
 * is false, otherwise to ScreenLockActivity with "firstIntro" set. The activity finishes after
 * routing, so Back does not return to it.
 */
package com.valdanix.mnis.verifier.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.valdanix.mnis.verifier.R;
import com.valdanix.mnis.verifier.Session.SharedPreManager;
import com.valdanix.mnis.verifier.databinding.ActivityTermConditionBinding;

public class TermConditionActivity extends AppCompatActivity {

    private ActivityTermConditionBinding binding;
    private SharedPreManager session;
    /**
     * Both start false, so the first tap on each toggle sets its checked background.
     */
    private boolean isTerms = false, isPolicy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_term_condition);
        session = new SharedPreManager(this);

        binding.termsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTerms) {
                    binding.termsTv.setBackgroundResource(R.drawable.ic_unchecked);
                    isTerms = false;
                } else {
                    binding.termsTv.setBackgroundResource(R.drawable.ic_checked);
                    isTerms = true;
                }
                enableNext();
            }
        });

        binding.policyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPolicy) {
                    binding.policyTv.setBackgroundResource(R.drawable.ic_unchecked);
                    isPolicy = false;
                } else {
                    binding.policyTv.setBackgroundResource(R.drawable.ic_checked);
                    isPolicy = true;
                }
                enableNext();
            }
        });

        // Both link labels open WebViewActivity, passing the page address from string resources
        // under the "url" extra that WebViewActivity reads.
        binding.termsconditionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TermConditionActivity.this, WebViewActivity.class);
                i.putExtra("url", getString(R.string.terms_url));
                startActivity(i);
            }
        });

        binding.privacypolicyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TermConditionActivity.this, WebViewActivity.class);
                i.putExtra("url", getString(R.string.policy_url));
                startActivity(i);
            }
        });

        binding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is written before routing so that WelcomeActivity skips this screen
                // on later launches.
                session.setTermsConditionsAccepted(true);

                if (!session.isLaunchedBefore()) {
                    startActivity(new Intent(TermConditionActivity.this, IntroActivity.class));

                } else {
                    session.setLaunchedBefore(true);
                    Intent intent = new Intent(TermConditionActivity.this, ScreenLockActivity.class);
                    intent.putExtra("firstIntro", true);
                    startActivity(intent);
                }

                finish();
            }
        });
    }

    /**
     * Next is enabled only when both flags are true. For example, terms checked and policy
     * unchecked gives false, so the button is disabled with black text and a grey background. It
     * is called after every toggle, so the button follows the latest pair of flags.
     */
    private void enableNext() {
        if (isTerms & isPolicy) {
            binding.btnNext.setEnabled(true);
            binding.btnNext.setTextColor(getColor(R.color.royal_blue));
            binding.btnNext.setBackgroundResource(R.drawable.round_gradient_bg);
        } else {
            binding.btnNext.setEnabled(false);
            binding.btnNext.setTextColor(getColor(R.color.black));
            binding.btnNext.setBackgroundResource(R.drawable.grey_round_gradient_bg);
        }
    }
}
