/*
 * An abstract base for screens that registers each instance on the default EventBus for its whole
 * lifetime, chooses its content view and can make the status bar transparent. Subclasses shape it
 * by overriding hooks: a layout view or resource id, finish tags and status bar choices. A
 * FinishEvent on the bus closes every live activity whose finish tags hold its tag, or all of them
 * for the terminate tag. The progress helpers share one dialog field: progress shows a dialog and
 * done dismisses the one last shown.
 */
package com.zenrinex.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrinex.base.R;
import com.zenrinex.base.event.FinishEvent;
import com.zenrinex.base.view.ProgressDialogEx;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialogEx progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);
        // 已有任务栈时再次从桌面启动，直接关闭
        if (!isTaskRoot()) {
            // Registration above happens before this early return, so onDestroy's unregister still
            // matches it on the finished path.
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action
                .equals(Intent.ACTION_MAIN)) {
                // Returning here leaves no content view set, which is why subclasses check
                // isFinishing before looking up views.
                finish();
                return;
            }
        }

        // A non-null programmatic view wins; the resource id is only used when getLayoutView
        // returns null.
        View layout = getLayoutView();
        if (layout != null) {
            setContentView(layout);
        } else {
            setContentView(getLayoutResId());
        }

        if (isStatusBarTransparent()) {
            transparentStatusBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    protected int getLayoutResId() {
        return R.layout.activity_base;
    }

    /**
     * The default empty set means only the terminate tag finishes the activity. It is called again
     * for each event, so overrides may return changing sets.
     */
    protected Set<String> getFinishTags() {
        return new HashSet<>();
    }

    /**
     * 通过编程获取布局，而不是通过{@link #getLayoutResId()}返回布局ResId
     */
    protected View getLayoutView() {
        return null;
    }

    /**
     * 返回true，表示状态栏使用透明主题
     */
    protected boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * 返回true,表示状态栏图标使用黑色，如果为false，则为白色
     */
    protected boolean isLightStatusBar() {
        return true;
    }

    /**
     * 沉浸式状态栏
     */
    private void transparentStatusBar() {
        // On Lollipop and later, LAYOUT_FULLSCREEN and LAYOUT_STABLE let content draw under the
        // status bar. The translucent flag is cleared and the bar-background flag added because
        // setStatusBarColor only applies under those conditions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int visibility = isLightStatusBar() ?
                    (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE) :
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.getDecorView().setSystemUiVisibility(visibility);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void toast(int resId, boolean isLong) {
        Toast.makeText(this, resId, (isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
    }

    protected void toast(String msg, boolean isLong) {
        Toast.makeText(this, msg, (isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
    }

    protected void toastNoNetwork(){toast(R.string.toast_no_network,true);}

    protected void toastNetworkError(){toast(R.string.toast_network_error,true);}


    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, so finish runs there even when the
     * event is posted from a worker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        // TextUtils.equals accepts null tags, so an event with no tag finishes nothing unless the
        // set holds null.
        if (getFinishTags().contains(event.getTag()) || TextUtils
            .equals(event.getTag(), FinishEvent.TERMINATE)) {
            finish();
        }
    }

    /**
     * Each call builds a new dialog and overwrites the field, so done reaches only the most recent
     * one.
     */
    protected void progress(String msg) {
        progress = new ProgressDialogEx(this, R.style.ProgressDialogEx);
        progress.setText(msg);
        progress.show();
    }

    protected void progressSubmit() {
        progress(getString(R.string.progress_submit));
    }

    protected void progressLoad() {
        progress(getString(R.string.progress_load));
    }

    protected void done() {
        // The null check lets done be called before any progress call.
        if (progress != null) {
            progress.dismiss();
        }
    }
}
