/*
 * Gives bottom-sheet dialogs shared helpers: closing on a FinishEvent, a progress dialog and
 * toasts. The fragment registers with the default EventBus in onCreate and unregisters in
 * onDestroy, so it receives finish events only between those calls. Those events arrive on the
 * main thread and dismiss the sheet only if their tag is in getFinishTags. progress creates one
 * dialog and reuses it until done dismisses and drops it, and updateProgress changes the text only
 * while that dialog exists.
 */
package com.zenrinex.base.fragment;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zenrinex.base.R;
import com.zenrinex.base.event.FinishEvent;
import com.zenrinex.base.view.ProgressDialogEx;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private ProgressDialogEx progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        if (getFinishTags().contains(event.getTag())) {
            // The event is ignored unless the sheet is attached, so only a sheet that is showing
            // gets dismissed.
            if (isAdded()) {
                this.dismiss();
            }
        }
    }

    /**
     * Returns a fresh empty set on each call, so the base class reacts to no tag at all;
     * subclasses return the tags that should close them.
     */
    protected Set<String> getFinishTags() {
        return new HashSet<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A progress dialog still showing would outlive the sheet and leak its window.
        done();
    }

    protected void progress(String text) {
        if (progress == null) {
            // Created on the first call and reused, so repeated calls retitle one dialog rather
            // than stacking new ones; done resets it to null so the next call builds a new one.
            progress = new ProgressDialogEx(getContext(), R.style.ProgressDialogEx);
        }
        progress.setText(text);
        progress.show();
    }

    protected void progressSubmit() {
        progress(getString(R.string.progress_submit));
    }

    protected void progressLoad() {
        progress(getString(R.string.progress_load));
    }

    protected void done() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    protected void updateProgress(String text) {
        if (progress != null) {
            progress.setText(text);
        }
    }

    protected void toast(int resId, boolean showLong) {
        // The int overload reads a string resource; a true showLong selects LENGTH_LONG and false
        // selects LENGTH_SHORT.
        Toast.makeText(getContext(), resId, showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    protected void toast(String content, boolean showLong) {
        // A reply without a model or message has no text to show, so it reads as a network error.
        if (content == null) {
            toastNetworkError();
            return;
        }
        Toast.makeText(getContext(), content, showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    protected void toastNoNetwork() {
        toast(R.string.toast_no_network, true);
    }

    protected void toastNetworkError() {
        toast(R.string.toast_network_error, true);
    }
}
