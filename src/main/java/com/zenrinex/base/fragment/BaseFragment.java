/*
 * Base fragment that builds its root view once and reuses it when the view is recreated, reads
 * typed values from its arguments with fallbacks, and shows one reusable progress dialog and
 * toasts. It is registered with the default EventBus from onCreate to onDestroy, so a FinishEvent
 * whose tag is in getFinishTags() finishes the host activity. Its hidden state is saved in
 * onSaveInstanceState and re-applied by a fragment transaction in onCreate after recreation.
 * Permission requests store their success callback by request code, and onRequestPermissionsResult
 * runs it only when every permission was granted. Subclasses supply the layout and may override
 * the hook methods at the end.
 */
package com.zenrinex.base.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.zenrinex.base.R;
import com.zenrinex.base.event.FinishEvent;
import com.zenrinex.base.util.StatusBarUtil;
import com.zenrinex.base.view.ProgressDialogEx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

  /**
   * Created lazily by progress() and set back to null by done(), so at most one dialog exists at a
   * time and a later progress() builds a fresh one.
   */
  private ProgressDialogEx progress;
  /**
   * Success callbacks waiting for a permission result, keyed by request code; a second request
   * with the same code replaces the earlier callback, and each entry is removed when its result
   * arrives.
   */
  private Map<Integer, Runnable> permissionMap = new HashMap<>();
  /**
   * Kept after the view is destroyed, so the same view tree is returned when the fragment's view
   * is created again.
   */
  protected View contentView;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The layout is inflated only on the first call, so subclass inflation and status bar padding
    // happen once per fragment instance.
    if (contentView == null) {
      contentView = getLayoutView(inflater);
      if (enableStatusBarPadding()) {
        initStatusBarPadding(contentView);
      }
    } else {
      // A reused view may still be attached to its old parent, and adding a view that already has
      // a parent throws, so it is detached before being returned.
      ViewGroup parent = (ViewGroup) contentView.getParent();
      if (parent != null) {
        parent.removeView(contentView);
      }
    }
    return contentView;
  }

  private void initStatusBarPadding(View rootView) {
    // Only the top padding is replaced, by the status bar height, and the other three are kept, so
    // content starts below the status bar.
    int statusBarHeight = StatusBarUtil.getStatusBarHeight(rootView.getContext());
    rootView.setPadding(rootView.getPaddingLeft(), statusBarHeight, rootView.getPaddingRight(),
        rootView.getPaddingBottom());
  }

  protected abstract View getLayoutView(LayoutInflater inflator);

  /**
   * 判断argument中是否包含指定key
   */
  protected boolean hasArgument(String key) {
    Bundle bundle = getArguments();
    return bundle != null && bundle.containsKey(key);
  }

  /**
   * 获取String类型的argument
   */
  protected String getStringArgument(String key) {
    Bundle bundle = getArguments();
    // Null is returned both when there are no arguments and when the key is absent.
    return bundle != null && bundle.containsKey(key) ? bundle.getString(key) : null;
  }

  /**
   * 获取int类型的argument
   */
  protected int getIntArgument(String key) {
    Bundle bundle = getArguments();
    // Bundle.getInt already gives 0 for a missing key, so only a missing bundle needs the explicit
    // 0; a stored 0 and an absent key look the same, which the two-argument overload avoids.
    return bundle != null ? bundle.getInt(key) : 0;
  }

  protected int getIntArgument(String key, int defaultValue) {
    Bundle bundle = getArguments();
    return bundle != null && bundle.containsKey(key) ? bundle.getInt(key) : defaultValue;
  }

  /**
   * 获取long类型的argument
   */
  protected long getLongArgument(String key) {
    Bundle bundle = getArguments();
    // A missing bundle or key yields 0, indistinguishable from a stored 0.
    return bundle != null && bundle.containsKey(key) ? bundle.getLong(key) : 0;
  }

  /**
   * 获取double类型的argument
   */
  protected double getDoubleArgument(String key) {
    Bundle bundle = getArguments();
    return bundle != null && bundle.containsKey(key) ? bundle.getDouble(key) : 0;
  }

  /**
   * 获取stringList类型的argument
   */
  protected List<String> getStringListArgument(String key) {
    Bundle bundle = getArguments();
    return bundle != null && bundle.containsKey(key) ? bundle.getStringArrayList(key) : null;
  }

  /**
   * 获取Serializable类型的argument
   */
  protected Serializable getSerializableArgument(String key) {
    Bundle bundle = getArguments();
    return bundle != null && bundle.containsKey(key) ? bundle.getSerializable(key) : null;
  }

  /**
   * 获取boolean类型的argument，默认为false
   */
  protected boolean getBooleanArgument(String key) {
    return getBooleanArgument(key, false);
  }

  /**
   * 获取boolean类型的argument
   */
  protected boolean getBooleanArgument(String key, boolean defaultValue) {
    Bundle bundle = getArguments();
    return bundle != null && bundle.containsKey(key) ? bundle.getBoolean(key) : defaultValue;
  }

  /**
   * 显示进度对话框
   */
  protected void progress(String msg) {
    // An existing dialog is reused, so repeated calls change its text instead of stacking dialogs.
    if (progress == null) {
      progress = new ProgressDialogEx(getContext(), R.style.ProgressDialogEx);
    }
    progress.setText(msg);
    progress.show();
  }

  /**
   * 显示提交中进度对话框
   */
  protected void progressSubmit() {
    progress(getString(R.string.progress_submit));
  }

  /**
   * 显示加载中进度对话框
   */
  protected void progressLoad() {
    progress(getString(R.string.progress_load));
  }

  /**
   * 隐藏进度对话框
   */
  protected void done() {
    // Does nothing when no dialog exists; clearing the reference makes the next progress() create
    // a new dialog.
    if (progress != null) {
      progress.dismiss();
      progress = null;
    }
  }

  protected void updateProgress(String msg) {
    // Only changes the text of a dialog already created; it never opens one.
    if (progress != null) {
      progress.setText(msg);
    }
  }

  /**
   * 显示Toast
   */
  protected void toast(int msgId, boolean longDuration) {
    // msgId is a string resource id, resolved by Toast.makeText.
    Toast.makeText(getContext(), msgId,
        longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
  }

  protected void toast(String msg, boolean longDuration) {
    // A reply without a model or message has no text to show, so it reads as a network error.
    if (msg == null) {
      toastNetworkError();
      return;
    }
    Toast.makeText(getContext(), msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
        .show();
  }

  protected void toastNoNetwork() {
    toast(R.string.toast_no_network, true);
  }

  protected void toastNetworkError() {
    toast(R.string.toast_network_error, true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration here pairs with unregister in onDestroy, so FinishEvent delivery lasts for the
    // fragment's whole life, not only while its view exists.
    EventBus.getDefault().register(this);

    //fragment重建，说明需要恢复之前的隐藏状态
    if (savedInstanceState != null) {
      // Reads the flag written by onSaveInstanceState; a missing key reads as false, which shows
      // the fragment.
      boolean isHidden = savedInstanceState.getBoolean(STATE_IS_HIDDEN);
      FragmentTransaction ft = getFragmentManager().beginTransaction();
      if (isHidden) {
        ft.hide(this);
      } else {
        ft.show(this);
      }
      // commit is asynchronous, so the hide or show takes effect when the fragment manager runs
      // its pending transactions.
      ft.commit();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // A progress dialog still showing would outlive the fragment and leak its window.
    done();
  }

  /**
   * Bundle key shared by onSaveInstanceState and onCreate.
   */
  private static final String STATE_IS_HIDDEN = "STATE_IS_HIDDEN";

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    //保存hidden状态，用于重建时恢复
    outState.putBoolean(STATE_IS_HIDDEN, isHidden());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Analytics page timing uses the concrete subclass name and pairs with onPageEnd in onPause.
    MobclickAgent.onPageStart(getClass().getName());
    if (enableLogPage()) {
      // Only a fragment whose user-visible hint is set is reported, since pages kept offscreen can
      // be resumed too.
      if (getUserVisibleHint()) {
        onVisibilityChangedToUser(true);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(getClass().getName());
    if (enableLogPage()) {
      if (getUserVisibleHint()) {
        onVisibilityChangedToUser(false);
      }
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    if (enableLogPage()) {
      // ViewPager会调用setUserVisibleHint来通知Fragment是否变为可见，时机可能在onResume之前
      if (isResumed()) {
        // Covers visibility changes while already resumed; a hint set before onResume is reported
        // by onResume instead.
        onVisibilityChangedToUser(isVisibleToUser);
      }
    }
  }

  private boolean pageStartLogged = false;

  /**
   * 记录页面可见状态
   */
  private void onVisibilityChangedToUser(boolean isVisibleToUser) {
    // pageStartLogged records whether a visible period is open; a repeated report of the same
    // state leaves it unchanged.
    if (isVisibleToUser) {
      if (!pageStartLogged) {
        pageStartLogged = true;
      }
    } else {
      if (pageStartLogged) {
        pageStartLogged = false;
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(FinishEvent event) {
    // The subclass's tag set is checked first; isAdded guards getActivity(), which returns null
    // once the fragment is detached.
    if (getFinishTags().contains(event.getTag())) {
      if (isAdded()) {
        getActivity().finish();
      }
    }
  }

  /**
   * 关闭输入法
   */
  protected void hideSoftInput() {
    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(contentView.getWindowToken(), 0);
  }

  /**
   * 尝试申请权限
   */
  protected void tryRequestPermission(String permission, int requestCode, Runnable onAllGranted) {
    // Wraps the single permission in a one-element list and reuses the list version.
    tryRequestPermissions(Collections.singletonList(permission), requestCode, onAllGranted);
  }

  /**
   * 尝试申请权限，全部已授予时直接执行
   */
  protected void tryRequestPermissions(List<String> permissions, int requestCode,
      Runnable onAllGranted) {
    // Without a callback there is nothing to run, so no permission is requested at all.
    if (onAllGranted == null) {
      return;
    }

    // Collects only permissions not yet granted; for example, asking for camera and storage with
    // storage already granted requests just camera.
    List<String> requestPermissions = new ArrayList<>();
    for (int i = 0; i < permissions.size(); i++) {
      if (ContextCompat.checkSelfPermission(getContext(), permissions.get(i))
          != PackageManager.PERMISSION_GRANTED) {
        requestPermissions.add(permissions.get(i));
      }
    }

    if (requestPermissions.size() > 0) {
      permissionMap.put(requestCode, onAllGranted);
      // The callback is stored before the system request so onRequestPermissionsResult can find it
      // by request code.
      requestPermissions(requestPermissions.toArray(new String[0]), requestCode);
    } else {
      // When everything is already granted the callback runs synchronously and nothing is stored.
      onAllGranted.run();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Results for request codes not stored by tryRequestPermissions are ignored.
    if (permissionMap.containsKey(requestCode)) {
      Runnable onAllGranted = permissionMap.remove(requestCode);
      // An empty grantResults array means the request was interrupted or cancelled: nothing was
      // granted.
      boolean allGranted = grantResults.length > 0;
      // Any single denial fails the whole request; for example, results of granted and denied run
      // no callback and show the not-granted toast.
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
          allGranted = false;
        }
      }

      if (allGranted) {
        onAllGranted.run();
      } else {
        Toast.makeText(getContext(), R.string.perm_not_granted,
            Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Hook for a host that forwards back presses to the fragment; the base returns false.
   */
  public boolean onBackPressed() {
    return false;
  }

  /**
   * Tags of FinishEvents that finish the host activity; a new empty set by default, so no event
   * matches.
   */
  protected Set<String> getFinishTags() {
    return new HashSet<>();
  }

  /**
   * Gates only the visibility tracking in onResume, onPause and setUserVisibleHint; the analytics
   * page start and end calls run regardless.
   */
  protected boolean enableLogPage() {
    return true;
  }

  /**
   * When true, onCreateView pads the root view's top by the status bar height.
   */
  protected boolean enableStatusBarPadding() {
    return false;
  }
}
