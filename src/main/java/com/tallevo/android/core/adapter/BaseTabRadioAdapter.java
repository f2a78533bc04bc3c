package com.tallevo.android.core.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.tallevo.android.core.base.BaseFragment;

import java.util.List;

/**
 * Pairs the buttons of a RadioGroup with fragments by index: the checked button's fragment is
 * shown in the container, the others are detached, so that only the shown one resumes with the
 * activity. Fragments are added on first show and kept, each with the view it first built (see
 * BaseFragment.onCreateView).
 */
public class BaseTabRadioAdapter implements RadioGroup.OnCheckedChangeListener {

    protected FragmentActivity fragmentActivity;
    protected List<? extends BaseFragment> fragments;
    protected int fragmentLayoutResId;

    /**
     * Shows the fragment of the button already checked, or the first one when none is.
     */
    public BaseTabRadioAdapter(FragmentActivity fragmentActivity, List<? extends BaseFragment> fragments,
                               int fragmentLayoutResId, RadioGroup radioGroup) {
        this.fragmentActivity = fragmentActivity;
        this.fragments = fragments;
        this.fragmentLayoutResId = fragmentLayoutResId;
        // -1 when nothing is checked: findViewById(-1) gives null and indexOfChild(null) gives -1.
        // The index counts every child of the group, so a non-button child shifts the pairing with
        // fragments.
        int index = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
        showTab(index < 0 ? 0 : index);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = group.indexOfChild(group.findViewById(checkedId));
        // Negative when the id is no child, for example -1 after clearCheck. The shown tab then
        // stays.
        if (index >= 0) {
            showTab(index);
        }
    }

    private void showTab(int index) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // A fragment beyond the number of buttons is never shown. A button beyond the fragments
        // detaches all of them.
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            if (i == index) {
                // Checked before isAdded: a detached fragment reports not added, and adding it
                // again would throw.
                if (fragment.isDetached()) {
                    ft.attach(fragment);
                } else if (!fragment.isAdded()) {
                    ft.add(fragmentLayoutResId, fragment);
                }
            } else if (fragment.isAdded()) {
                // Detached, not removed, so the fragment and its state stay in the manager.
                ft.detach(fragment);
            }
        }
        ft.commit();
        // Run now, so that isAdded above is right for the next change.
        fragmentActivity.getSupportFragmentManager().executePendingTransactions();
    }
}
