/*
 * A pull-to-refresh header view that fills itself from a layout and switches which child views
 * show as the refresh library reports state changes. While refreshing, the static first frame is
 * hidden and the frame animation held as the loading image's background runs; on finish both
 * images are hidden and the animation stops. showTip is called separately to reveal a message
 * panel. The constructors run initView first, so every callback can rely on its fields.
 */
package com.zenrinex.base.view.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.zenrinex.base.R;

public class XRefreshHeader extends FrameLayout implements IHeaderCallBack {

    private ViewGroup mContent;
    ImageView arrow;
    ImageView firstFrame;
    ImageView loading;
    RelativeLayout tipPanel;
    TextView tip;

    AnimationDrawable animationDrawable;

    public XRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // With this as root and attaching on, the layout's views become children of this header,
        // and the returned root is the header itself.
        mContent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.xrefresh_header, this);
        this.arrow = findViewById(R.id.arrow);
        this.firstFrame = findViewById(R.id.first_frame);
        this.loading = findViewById(R.id.loading);
        this.tipPanel = findViewById(R.id.tip_panel);
        this.tip = findViewById(R.id.tip);

        // The loading image's background must be an AnimationDrawable, or the cast throws during
        // construction.
        this.animationDrawable = (AnimationDrawable) loading.getBackground();
    }

    /**
     * 正常状态
     */
    @Override
    public void onStateNormal() {
        firstFrame.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        tipPanel.setVisibility(GONE);
    }

    /**
     * 准备就绪状态
     */
    @Override
    public void onStateReady() {
        firstFrame.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        tipPanel.setVisibility(GONE);
    }

    /**
     * 正在刷新的状态
     */
    @Override
    public void onStateRefreshing() {
        firstFrame.setVisibility(GONE);
        // Starting the animation just before showing the image means it is already running when
        // the image appears.
        animationDrawable.start();
        loading.setVisibility(VISIBLE);
        tipPanel.setVisibility(GONE);
    }

    /**
     * 刷新完成之后,头部回到初始状态的事件回调
     *
     * @param refreshSuccess 标识是否刷新成功
     */
    @Override
    public void onStateFinish(boolean refreshSuccess) {
        // The tip panel is left as it is, so a tip shown earlier stays visible after finishing.
        firstFrame.setVisibility(GONE);
        loading.setVisibility(GONE);
        animationDrawable.stop();
    }

    /**
     * 拖动HeaderView过程中的缩放的百分比回调
     *
     * @param fraction              缩放的百分比
     * @param currentPos            当前header的总高度
     * @param headerOriginalHeight  header原来的高度
     */
    @Override
    public void onHeaderMove(double fraction, int currentPos, int headerOriginalHeight) {
        // Resets rotation when fraction is 1.0 or less, e.g. 0.6; at 1.3 the current rotation is
        // kept.
        if (!(fraction > 1.0)) {
            firstFrame.setRotation(0);
        }
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
    }

    public void showTip(String tip) {
        this.tipPanel.setVisibility(VISIBLE);
        // A null or empty tip keeps the panel visible but makes the label invisible while it still
        // holds its space.
        if (TextUtils.isEmpty(tip)) {
            this.tip.setVisibility(INVISIBLE);
        } else {
            this.tip.setVisibility(VISIBLE);
        }
        this.tip.setText(tip);
    }

    public void setTipBackgroundColor(int color) {
        this.tipPanel.setBackgroundColor(color);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        // Returns 0 until the view has been measured.
        return this.getMeasuredHeight();
    }
}
