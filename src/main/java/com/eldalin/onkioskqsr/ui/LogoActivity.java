/*
 * Runs the idle attract screen of the kiosk: a pager of banner items that advances on a timer, a
 * tip title that pulses larger and back, and a hidden scan field whose input sends the shopper to
 * ShopCartActivity. Both timed loops are Runnables posted on the handler owned by mScanHelper, so
 * that helper must exist before either start method runs. onStop removes both posts, and onResume
 * or a 1133 result posts them again. Each start method first removes any pending copy, so neither
 * loop runs twice. A newline typed into the field marks a finished scan and signals mScanHelper,
 * which holds the onScanCodeComplete listener.
 */
package com.eldalin.onkioskqsr.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.adapter.AnimationListenerAdapter;
import com.eldalin.onkioskqsr.adapter.LogoPagerAdapter;
import com.eldalin.onkioskqsr.adapter.TextWatcherAdapter;
import com.eldalin.onkioskqsr.common.ShoppingCartManager;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.MultyFileSetting;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;
import com.eldalin.onkioskqsr.common.entity.provider.GlobeSettingProvider;
import com.eldalin.onkioskqsr.manager.MemberPriceLimitManager;
import com.eldalin.onkioskqsr.scan.ScanHelper;
import com.eldalin.onkioskqsr.ui.view.NoScrollViewPager;
import com.eldalin.onkioskqsr.util.AndroidUtil;
import com.eldalin.onkioskqsr.util.BarCodeUtil;
import com.eldalin.onkioskqsr.util.LogUtil;
import com.eldalin.onkioskqsr.util.ToastUtils;

import java.util.List;

/**
 * 开机进入首页
 * 内容：
 * 1.  广告，视频以及banner轮播
 * 2.  提示标题缩放动画
 * 3.  扫码加入购物车
 */
public class LogoActivity extends FullScreenActivity {

    public static final String TAG = "LogoActivity";

    /**
     * Request code that onActivityResult checks; results for any other request code are ignored.
     */
    public static final int REQUEST_CODE = 1003;
    /**
     * Target of the scanner's keystrokes. Text builds up here until a newline arrives, and the
     * field is cleared after each read.
     */
    private EditText mEtScancode;
    private NoScrollViewPager mViewPager;
    private TextView mTvTipsTitle;
    private LinearLayout mLlContent;
    private ScanHelper mScanHelper;
    //轮播时间 单位：毫秒
    public static int mPagerTimeInterval = 5000;
    /**
     * Both runnables are posted on the ScanHelper's handler. They are removed in onStop and
     * restarted in onResume or when a result with code 1133 arrives.
     */
    private Runnable pagerSlideRunnable;
    private Runnable zoomInOutRunnable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        // Builds the runnables before initViewAndListener, because that method starts both loops
        // and posts these objects.
        initHandler();
        initViewAndListener();
        //隐藏软键盘
        AndroidUtil.hiddenSoftKeyboard(mEtScancode);
    }

    private void initViewAndListener() {
        mLlContent = (LinearLayout) findViewById(R.id.ll_logo_content);
        mViewPager = (NoScrollViewPager) findViewById(R.id.nsv_pager);
        mTvTipsTitle = (TextView) findViewById(R.id.tv_tip_title);
        mEtScancode = (EditText) findViewById(R.id.et_scancode);
        mViewPager.setNoScroll(true);

        //扫码器监听
        mScanHelper = new ScanHelper(this, null, new ScanHelper.ScanCodeListener() {
            @Override
            public void onScanCodeComplete() {
                // Strips the newline left by the scanner, then clears the field so the next scan
                // starts empty. A scan made only of a newline leaves an empty string and does
                // nothing.
                String barCode = mEtScancode.getText().toString().replace("\n", "");
                mEtScancode.setText("");
                if (!TextUtils.isEmpty(barCode)) {
                    Log.i(TAG, "商品的条形码=" + barCode);
                    //商品在缓存中：称重商品提示去称重，否则直接加入购物车
                    DishShop dishShop = ShoppingCartManager.getDishShopByBarCode(barCode);
                    if (dishShop != null) {
                        // A cached weighed item is not added to the cart; the shopper only sees
                        // the prompt and stays on this screen.
                        if (dishShop.getSaleType() == SaleType.WEIGHING) {
                            //提示前往称重
                            ToastUtils.showToast(R.string.tower_please_go_to_weight);
                        } else {
                            // Any other cached item is added, then the cart is started and this
                            // screen finished, so the attract screen is not left underneath the
                            // cart.
                            ShoppingCartManager.addToShoppingCart(dishShop);
                            Intent intent = new Intent(LogoActivity.this, ShopCartActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        //商品不在缓存中，按条形码添加商品
                        if (BarCodeUtil.scanBarCodeAddDish(barCode, true)) {
                            // Moves to the cart only when the lookup by bar code reports success;
                            // on false the screen stays as it is.
                            Intent intent = new Intent(LogoActivity.this, ShopCartActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }

        }, null);

        // Sets the adapter before the slide loop starts, because pagerSlideRunnable casts and
        // reads the adapter on every tick.
        loadVewPagerData();
        startPagerSlideAnim();
        mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击屏保跳转购物车界面，即开始点菜界面
                changeView(ShopCartActivity.class, null, true);
            }
        });

        //启动logo动画
        startLogoAnim();

        // The scanner types into the field, so this listener fires on every change. Only a change
        // whose text contains a newline counts as a completed scan.
        mEtScancode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                LogUtil.d("smarhit", "扫码内容=" + editable.toString());
                //监听到换行
                if (editable.toString().contains("\n")) {
                    LogUtil.d("smarhit", "扫码操作识别完成 code=" + editable.toString());
                    mScanHelper.sendEmptyMessage();
                }
            }
        });
    }

    /**
     * Removing before posting keeps a single pending post, even though this is called from
     * onCreate, onResume, onActivityResult and the runnable itself. Nothing is posted when the
     * helper has no handler.
     */
    private void startPagerSlideAnim() {
        if (mScanHelper.getHander() != null) {
            mScanHelper.getHander().removeCallbacks(pagerSlideRunnable);
            mScanHelper.getHander().postDelayed(pagerSlideRunnable, mPagerTimeInterval);
        }
    }

    private void initHandler() {
        MemberPriceLimitManager.getInstance().initCustomerRightsConfig();
        pagerSlideRunnable = new Runnable() {
            @Override
            public void run() {
                if (mViewPager != null) {
                    // Reads the count on each tick. With 0 or 1 items the loop ends by not posting
                    // again, and only a later start call resumes it.
                    int count = ((LogoPagerAdapter) mViewPager.getAdapter()).getCount();
                    //只有一页时停止轮播
                    if (count > 1) {
                        // Wraps around to the first item: with 3 items and item 2 shown, (2 + 1) %
                        // 3 = 0.
                        int index = (mViewPager.getCurrentItem() + 1) % count;
                        mViewPager.setCurrentItem(index, true);
                        //重复投递实现轮播
                        startPagerSlideAnim();
                    }
                }
            }
        };

        zoomInOutRunnable = new Runnable() {
            @Override
            public void run() {
                // Each pulse starts here. 1.2f grows the title by 20% before it shrinks back.
                startZoomInAnim(mTvTipsTitle, 1.2f);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts both loops that onStop removed. Each start removes a pending post first.
        startPagerSlideAnim();
        startLogoAnim();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 加载Viewpager数据
     * 轮播广告图片广告，视频
     */
    private void loadVewPagerData() {
        // Banners come straight from the provider's list, and the adapter takes that list as it is
        // returned.
        GlobeSettingProvider provider = new GlobeSettingProvider();
        List<MultyFileSetting> files = provider.listAllBanner();
        LogoPagerAdapter adapter = new LogoPagerAdapter(getSupportFragmentManager(), files);
        mViewPager.setAdapter(adapter);

        // Only one listener is added, because this method runs only once, from
        // initViewAndListener.
        mViewPager.addOnPageChangeListener(new MyPageChangeListener());
        // Starts on the first item without animation.
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The handler keeps running while this screen is hidden, so without this the paging and
        // the title pulse would go on in the background.
        removePendingRunnable();
    }

    private void removePendingRunnable() {
        if (mScanHelper.getHander() != null) {
            mScanHelper.getHander().removeCallbacks(pagerSlideRunnable);
            mScanHelper.getHander().removeCallbacks(zoomInOutRunnable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this request only 1134 and 1133 are acted on; any other result code leaves things as
        // they are.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == 1134) {
                //退出app
                finish();
            } else if (resultCode == 1133) {
                // Restarts both loops, which onStop removed while the other screen was shown.
                startPagerSlideAnim();
                startLogoAnim();
            }
        }
    }

    @Override
    protected void onDestroy() {
        pagerSlideRunnable = null;
        zoomInOutRunnable = null;
        mViewPager.setAdapter(null);
        // pagerSlideRunnable checks mViewPager for null, so a tick that arrives after this point
        // does nothing.
        mViewPager = null;
        if (mScanHelper != null) {
            // Lets the helper run its own teardown; the handler that both loops used belongs to
            // it.
            mScanHelper.onDestory();
            mScanHelper = null;
        }
        super.onDestroy();
    }

    private final class MyPageChangeListener implements ViewPager.OnPageChangeListener{
        /**
         * Set when the last item is selected and consumed once scrolling settles, so the jump back
         * to item 0 happens only after the slide has ended.
         */
        boolean shouldToZero = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // With 4 items, selecting position 3 sets the flag.
            if (position == (mViewPager.getAdapter().getCount() - 1)){
                // 设置标识位
                shouldToZero = true;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // 到达最后一页后回到第一页
                if (shouldToZero) {
                    // The jump has no animation, and the flag is cleared so later idle states
                    // leave the position alone.
                    mViewPager.setCurrentItem(0, false);
                    // 清除标识位
                    shouldToZero = false;
                }
            }
        }
    }

    /**
     * Removes any pending post first, so the restart from startZoomOutAnim and the one from
     * onResume never double the cycle.
     */
    private void startLogoAnim() {
        if (mScanHelper.getHander() != null) {
            mScanHelper.getHander().removeCallbacks(zoomInOutRunnable);
            //1s后执行动画
            mScanHelper.getHander().postDelayed(zoomInOutRunnable, 1000);
        }
    }

    /**
     * 放大动画
     * 以控件中心为轴放大，结束后开始缩小动画
     *
     * @param multiple 放大倍数
     */
    private void startZoomInAnim(final View animView, final float multiple) {
        // Scales from 1.0 to multiple around the view's own centre (pivot 0.5, 0.5). With 1.2f and
        // 800 ms the title grows by 20% in 0.8 s.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.0f * multiple, 1.0f, 1.0f * multiple, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(800);
        // Fill-after keeps the enlarged size until the shrink animation replaces it, so the title
        // does not snap back between the two steps.
        scaleAnim.setFillAfter(true);
        scaleAnim.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                startZoomOutAnim(animView, multiple);
            }
        });
        animView.startAnimation(scaleAnim);
    }

    private void startZoomOutAnim(View view, final float multiple) {
        // Mirror of the zoom in: from multiple back to 1.0 in 800 ms. A full cycle is 800 + 800 ms
        // of animation plus the 1000 ms delay in startLogoAnim, about 2.6 s.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f * multiple, 1.0f, 1.0f * multiple, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(800);
        view.startAnimation(scaleAnim);
        // The end listener calls startLogoAnim, which closes the loop back through
        // zoomInOutRunnable.
        scaleAnim.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                //继续放大
                startLogoAnim();
            }
        });
    }
}
