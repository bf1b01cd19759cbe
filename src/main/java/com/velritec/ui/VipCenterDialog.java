/*
 * Shows a full-screen VIP purchase screen with forever, year and month plans and a choice between
 * Alipay (1) and WeChat (2), then starts payment for the chosen plan. Opening the view finds the
 * widgets, starts the product load, and wires the listeners; plan data fills the prices only once
 * the load succeeds on the UI thread. The coupon countdown changes the forever plan's price, so
 * every price text reads countdown.hasReceived(). Each result goes through a notify method that
 * closes the dialog and passes payMethod, -10 or -9 to the callback given to showDialog.
 */
package com.velritec.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velritec.officer.R;
import base.BaseFullScreenDialog;
import com.priratra.globallibs.business.PayMonitorMgr;
import com.priratra.globallibs.business.ProductMgr;
import com.priratra.globallibs.ui.CouponBanner;
import com.priratra.globallibs.ui.UiUtils;
import com.priratra.globallibs.ui.activities.CustomerServiceActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.transformer.ZoomOutPageTransformer;

import callback.RequestCallback;
import callback.ResultCallback;

import app.account.AppConfig;

import app.dialog.ToastUtils;
import app.ui.LoadingDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import model.ProductInfo;

import app.util.AppUtils;

public class VipCenterDialog
        extends BaseFullScreenDialog implements ScrollViewListener {
    /**
     * Takes the plan title and the truncated original price; the second part is struck through, so
     * a price of 398.0 shows as "原价398元" crossed out.
     */
    final String priceFormat = "%s | <s>原价%s元</s>";
    /**
     * Reported to the caller when the user backs out twice or a cross-sale result arrives as a
     * negative method.
     */
    final int cancelCode = -9;
    final int failCode = -10;
    PromotionDialog promotionDialog;
    /**
     * Set true when a payment request starts and reset only by showDialog.
     */
    public Boolean paying = false;
    /**
     * Holds the coupon state whose hasReceived() decides whether the forever price includes the
     * discount.
     */
    private CouponBanner countdown = new CouponBanner();
    /**
     * 1: alipay 2: wechat
     */
    private int payMethod;
    private LinearLayout alipayButton;
    private LinearLayout wechatButton;
    private FrameLayout payButton;
    /**
     * forever plan
     */
    private ProductInfo foreverPlan;
    /**
     * year plan
     */
    private ProductInfo yearPlan;
    /**
     * month plan
     */
    private ProductInfo monthPlan;

    /**
     * current selected plan
     */
    private ProductInfo selectedPlan;
    private LinearLayout yearVipButton;
    private LinearLayout foreverVipButton;
    private LinearLayout monthVipButton;
    private View rootView;
    private TextView buyText;
    private ImageView buyButtonImage;
    private TextView bottomPrice;
    private TextView bottomRealPrice;
    private LinearLayout bottomView;
    private Runnable scrollCheckTask;
    private ResultCallback<Integer> resultCallback;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.activity_vip_center, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // WeChat is the starting method before bindListeners applies the default channel from
        // ProductMgr.
        payMethod = 2;
        // initViews must run first, because bindListeners sets listeners on the buttons it looks
        // up.
        initViews();
        bindListeners();
    }

    @Override
    public void close() {
        // Dropping the promotion dialog also nulls it, so the next showing begins with the
        // first-back behaviour again.
        super.close();
        dismissPromotionDialog();
    }

    @Override
    protected boolean onBackPressed() {
        // Hardware back follows the same two-step flow as the on-screen back button.
        onBackClicked();
        return true;
    }

    public void showDialog(Activity activity, ResultCallback<Integer> callback) {
        paying = false;
        // Stored before showing, because every notify method calls it and would fail on null.
        resultCallback = callback;
        show(activity);
    }

    /**
     * 初始化界面
     */
    void initViews() {
        buyText = rootView.findViewById(R.id.buy_text);

        foreverVipButton = rootView.findViewById(R.id.radio_button_forever_vip);
        yearVipButton = rootView.findViewById(R.id.radio_button_year_vip);
        monthVipButton = rootView.findViewById(R.id.radio_button_month_vip);
        bottomRealPrice = rootView.findViewById(R.id.long_real_price_bottom);
        bottomPrice = rootView.findViewById(R.id.long_price_bottom);
        buyButtonImage = rootView.findViewById(R.id.buy_bottom);
        bottomView = rootView.findViewById(R.id.bottom_view);
        MyScrollView scrollView = rootView.findViewById(com.velritec.officer.R.id.scrollView);
        scrollView.setScrollViewListener(this);
        // Matches loadPlans, which makes the forever plan the selected one.
        foreverVipButton.setSelected(true);
        alipayButton = rootView.findViewById(R.id.alipay);
        wechatButton = rootView.findViewById(R.id.wechat);
        payButton = rootView.findViewById(R.id.pay);
        setupBanner();
        setupAgreement();
        // The loading indicator stays up until the product request answers; plan fields stay null
        // until then.
        loadProducts();
        scrollToTopDelayed();
        // Runs the bottom-bar check once without waiting for a scroll.
        scheduleScrollCheckTask();
    }

    /**
     * 绑定事件
     */
    public void bindListeners() {
        rootView.findViewById(R.id.btn_back).setOnClickListener(v -> onBackButton());
        foreverVipButton.setOnClickListener(v -> onForeverSelected());
        yearVipButton.setOnClickListener(v -> onYearSelected());
        monthVipButton.setOnClickListener(v -> onMonthSelected());
        alipayButton.setOnClickListener(v -> onAlipaySelected());
        wechatButton.setOnClickListener(v -> onWechatSelected());
        payButton.setOnClickListener(v -> onPayButtonClicked());
        buyButtonImage.setOnClickListener(v -> onBuyButtonClicked());
        // callOnClick runs the matching handler, so payMethod and the check icons are updated
        // together; channel 2 picks WeChat, any other value picks Alipay.
        if (ProductMgr.getInstance().getDefaultPayChannel() == 2) {
            wechatButton.callOnClick();
        } else {
            alipayButton.callOnClick();
        }
    }

    /**
     * 延迟后将界面滚动到顶部
     */
    void scrollToTopDelayed() {
        Activity activity = getHostActivity();
        // The 200 ms delay lets layout settle before the scroll is reset; the activity is passed
        // on so the task can detect that it has gone.
        AppUtils.runDelayed(activity, 200, () -> {
            resetScroll(activity);
        });
    }

    /**
     * 滚动到顶部
     */
    private void resetScroll(Activity activity) {
        // The task may run after the host is finished, in which case touching the view is skipped.
        if(UiUtils.isActivityGone(activity)){
            return;
        }
        MyScrollView scrollView = rootView.findViewById(com.velritec.officer.R.id.scrollView);
        scrollView.scrollTo(0, 0);
    }

    /**
     * 支付宝点击
     */
    private void onAlipaySelected() {
        payMethod = 1;
        updatePayIcons();
    }

    /**
     * 微信点击
     */
    private void onWechatSelected() {
        payMethod = 2;
        updatePayIcons();
    }


    /**
     * 终身会员点击事件
     */
    private void onForeverSelected() {
        // Only one plan button is selected at a time, so all three are cleared before one is
        // marked.
        clearSelections();
        foreverVipButton.setSelected(true);
        // The price texts read selectedPlan, so it must be set before updatePriceText.
        selectedPlan = foreverPlan;
        updatePriceText();
    }


    /**
     * 年度会员点击事件
     */
    private void onYearSelected() {
        clearSelections();
        yearVipButton.setSelected(true);
        selectedPlan = yearPlan;
        updatePriceText();
    }

    /**
     * 月度会员点击事件
     */
    private void onMonthSelected() {
        clearSelections();
        monthVipButton.setSelected(true);
        selectedPlan = monthPlan;
        updatePriceText();
    }

    /**
     * 清空所有按钮选择项
     */
    private void clearSelections() {
        foreverVipButton.setSelected(false);
        yearVipButton.setSelected(false);
        monthVipButton.setSelected(false);
    }

    /**
     * 显示弹框
     */
    public void showPromotionDialog() {
        AppCompatActivity activity = getHostActivity();
        // A single instance is reused, and its existence is what onBackClicked checks.
        if (promotionDialog == null) {
            promotionDialog = new PromotionDialog();
        }
        promotionDialog.show(
                activity,
                new PromotionListener(this));
    }

    /**
     * 关闭弹框
     */
    void dismissPromotionDialog() {
        if (promotionDialog != null) {
            promotionDialog.close();
            promotionDialog = null;
        }
    }

    @Override
    public void onScrolled(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Every scroll step restarts the 100 ms wait, so the check runs only once scrolling
        // pauses.
        scheduleScrollCheckTask();
    }

    /**
     * 延迟100ms检查一次布局
     */
    void scheduleScrollCheckTask() {
        // Removing the pending post first means at most one check is queued at a time.
        if (scrollCheckTask != null) {
            rootView.removeCallbacks(scrollCheckTask);
        }
        // One Runnable is built and reused so that removeCallbacks matches the one posted before.
        if (scrollCheckTask == null) {
            scrollCheckTask = new Runnable() {
                @Override
                public void run() {
                    checkBottomVisibility();
                }
            };
        }
        rootView.postDelayed(scrollCheckTask, 100);
    }

    /**
     * 检查底部支付栏是否需要显示
     */
    void checkBottomVisibility() {
        // 获取目标View的位置
        int[] location = new int[2];
        payButton.getLocationOnScreen(location);
        int viewTop = location[1];
        int viewHeight = payButton.getHeight();

        // 获取屏幕的高度
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // 检查View是否完全显示在屏幕内
        boolean isFullyVisible = (viewTop + viewHeight <= screenHeight) && (viewTop >= 0);

        // The bottom bar is hidden only while the main pay button is fully on screen, so one
        // purchase button is always in view.
        if (isFullyVisible) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示价格
     */
    void updatePriceText() {
        // Needs selectedPlan, which is set only after products load.
        int price = currentPrice();
        // The buy button and the bottom bar show the same truncated price.
        buyText.setText("立即购买  ¥" + price);
        bottomRealPrice.setText(price + "");
        String formatted = String.format(priceFormat, selectedPlan.title, (int) selectedPlan.originalPrice + "");
        bottomPrice.setText(Html.fromHtml(formatted));
    }

    /**
     * 获取当前价格
     */
    int currentPrice() {
        // Before the coupon is taken, the forever plan is shown at its price plus the discount.
        // With price 98 and discount 20, it shows 118 until received, then 98. Other plans always
        // use their own price.
        if (selectedPlan == foreverPlan && !countdown.hasReceived()) {
            //未领取优惠时加上优惠金额
            return (int) (foreverPlan.price + foreverPlan.discount);
        } else {
            return (int) selectedPlan.price;
        }
    }

    /**
     * 更新各套餐的价格
     */
    void updatePlanTexts() {
        TextView monthOneDay = rootView.findViewById(R.id.month_one_day);
        TextView monthRealPriceTextView = rootView.findViewById(R.id.month_real_price);
        TextView monthPrice = rootView.findViewById(R.id.month_price);

        TextView yearOneDay = rootView.findViewById(R.id.year_one_day);
        TextView yearRealPriceTextView = rootView.findViewById(R.id.year_real_price);
        TextView yearPrice = rootView.findViewById(R.id.year_price);

        TextView foreverRealPriceTextView = rootView.findViewById(R.id.long_real_price);
        TextView foreverPriceTextView = rootView.findViewById(R.id.long_price);

        NumberFormat format = new DecimalFormat("0.00");
        // Per-day prices divide by 30 and 365 and keep two decimals. A month price of 30 gives
        // "1.00/天", and a year price of 198 gives "0.54/天".
        String monthOneDayPrice = format.format(monthPlan.price / (float) 30) + "";
        String yearOneDayPrice = format.format(yearPlan.price / (float) 365) + "";
        monthOneDay.setText(monthOneDayPrice + "/天");
        monthRealPriceTextView.setText("¥" + (int) monthPlan.price);
        monthPrice.setText("原价¥" + (int) monthPlan.originalPrice);

        yearOneDay.setText(yearOneDayPrice + "/天");
        yearRealPriceTextView.setText("¥" + (int) yearPlan.price);
        yearPrice.setText("原价¥" + (int) yearPlan.originalPrice);

        // Sum truncated to int. After the coupon is taken, the discount is subtracted again, so
        // the forever price matches currentPrice.
        int realValue = (int) (foreverPlan.price + foreverPlan.discount);
        foreverRealPriceTextView.setText("¥" + (countdown.hasReceived() ? realValue - foreverPlan.discount : realValue));
        foreverPriceTextView.setText("原价¥" + (int) foreverPlan.originalPrice);
    }

    /**
     * 设置客服链接和协议文字
     */
    private void setupAgreement() {
        TextView customerCenter = rootView.findViewById(R.id.to_customer_center);
        // Positions 17 to 21 of this text cover the closing "联系客服", the only part that is
        // clickable and underlined.
        SpannableString spannableString = new SpannableString("2､购买VIP会员后，如遇问题，请联系客服");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CustomerServiceActivity.start(getActivity());
            }
        };
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the colour is set here, so the span keeps its own colour instead of the
                // default link colour.
                ds.setColor(getResources().getColor(com.priratra.ocr.R.color.text_color));
            }
        };
        spannableString.setSpan(clickableSpan, 17, 21, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(underlineSpan, 17, 21, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        customerCenter.setText(spannableString);
        // Without a link movement method the ClickableSpan would not receive taps.
        customerCenter.setMovementMethod(LinkMovementMethod.getInstance());
        // Context.getColor exists only from API 23, so older devices keep the default highlight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            customerCenter.setHighlightColor(getActivity().getColor(com.priratra.ocr.R.color.Alpha_0));
        }

        UiUtils.setMembershipAgreementText(getActivity(), rootView.findViewById(R.id.member_service_agreement), "#9199A6", "#1A1A1A");
        UiUtils.setMembershipAgreementText(getActivity(), rootView.findViewById(R.id.member_service_agreement_2), "#9199A6", "#EEF1F5");
    }

    /**
     * 初始化套餐列表并更新价格
     */
    private void loadPlans() {
        yearPlan = ProductMgr.getInstance().getProduct(2);
        monthPlan = ProductMgr.getInstance().getProduct(3);
        // Ids 1, 2 and 3 map to forever, year and month. The chained assignment also makes forever
        // the selected plan, matching the button state set in initViews.
        selectedPlan = foreverPlan = ProductMgr.getInstance().getProduct(1);
        // The coupon is bound before the texts are drawn, so the first render already reflects its
        // received state.
        setupCountdown();
        updatePlanTexts();
        updatePriceText();
    }

    void setupCountdown() {
        // This is the undiscounted forever price, the same value shown before the coupon is
        // received.
        int price = (int) (foreverPlan.price + foreverPlan.discount);
        View buttonGetUnpressed = rootView.findViewById(R.id.button_get_unpressed);
        View buttonGot = rootView.findViewById(R.id.button_got);
        TextView countDown = rootView.findViewById(R.id.down_time_text);
        TextView txtProcessing = rootView.findViewById(R.id.txt_processing);
        txtProcessing.setText(foreverPlan.discount + "");
        // The callback re-renders both plan and buy prices, since both read
        // countdown.hasReceived().
        countdown.bindCoupon(foreverPlan.discount, price, buttonGetUnpressed, buttonGot, countDown, getActivity(), () -> refreshPrices());
    }

    private void refreshPrices() {
        // Both are redrawn because the plan list and the buy price each depend on the coupon
        // state.
        updatePlanTexts();
        updatePriceText();
    }

    /**
     * 设置轮播图
     */
    void setupBanner() {
        Banner banner = rootView.findViewById(R.id.ad_banner);
        List<Integer> data = getCarouselImages();
        banner.setAdapter(new BannerImageAdapter<Integer>(data) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                //图片加载自己实现
                com.bumptech.glide.Glide.with(holder.itemView)
                        .load(data)
                        .into(holder.imageView);
            }
        });
        banner.setPageTransformer(new ZoomOutPageTransformer());
    }

    /**
     * 加载套餐数据，失败则通知失败
     */
    void loadProducts() {
        // Hidden in both callbacks, so neither outcome leaves the indicator up.
        LoadingDialog.show(getHostActivity());
        ProductMgr.getInstance().loadProducts(
                AppConfig.PRODUCT_GROUP,
                new RequestCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean loaded) {
                        LoadingDialog.hide();
                        // loadPlans touches views, so it runs on the UI thread instead of the
                        // callback's thread.
                        runOnUi(() -> {
                            loadPlans();
                        });
                    }

                    @Override
                    public void onFailure(Object error) {
                        LoadingDialog.hide();
                        // A failed product load closes the dialog and reports -10 instead of
                        // showing empty plans.
                        notifyFailed();
                    }
                });
    }

    /**
     * A negative method reports a cancel. Any other value becomes the pay method and starts a
     * cross-sale payment.
     */
    public static void handleResult(VipCenterDialog dialog, Integer payMethod) {
        dialog.onPayResult(payMethod);
    }

    private void onPayResult(Integer payMethod) {
        if (payMethod < 0) {
            notifyCancelled();
        } else {
            // The incoming method replaces the user's choice, and the icons are updated to match.
            this.payMethod = payMethod;
            updatePayIcons();
            beginPayment(true);
        }
    }

    /**
     * 标记正在支付并发起支付
     */
    private void beginPayment(boolean isCrossSale) {
        paying = true;
        requestPayment(isCrossSale);
    }

    /**
     * 请求创建订单
     */
    private void requestPayment(boolean isCrossSale) {
        // The default order uses the selected plan and the same price the buttons show, including
        // the coupon rule.
        String productId = "" + selectedPlan.id;
        String realPrice = "" + currentPrice();
        if (isCrossSale) {
            //交叉促销
            ProductInfo discountPlan = ProductMgr.getInstance().getProduct(160);
            productId = "" + discountPlan.id;
            realPrice = (int) discountPlan.price + "";
        }
        PayMonitorMgr.getInstance().requestPay(
                getHostActivity(),
                getLifecycle(),
                payMethod,
                realPrice,
                productId,
                3,
                new RequestCallback() {
                    @Override
                    public void onFailure(Object error) {
                        // A failed request only shows a toast, and the dialog stays open for
                        // another try.
                        ToastUtils.showError(error);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // On success the dialog closes and reports the method used, 1 or 2.
                        notifySuccess();
                    }
                }
        );
    }

    /**
     * 更新支付图标
     */
    private void updatePayIcons() {
        ImageView alipayCheck = rootView.findViewById(R.id.alipay_select);
        ImageView wechatCheck = rootView.findViewById(R.id.wechat_select);
        // Any method other than 2 is shown as Alipay.
        if (payMethod == 2) {
            alipayCheck.setImageResource(R.drawable.vip_pay_unselected);
            wechatCheck.setImageResource(R.drawable.vip_pay_selected);
        } else {
            alipayCheck.setImageResource(R.drawable.vip_pay_selected);
            wechatCheck.setImageResource(R.drawable.vip_pay_unselected);
        }
    }

    /**
     * 通知支付成功了
     */
    private void notifySuccess() {
        // The dialog is closed before the caller is told, so the caller acts after this screen is
        // gone.
        close();
        resultCallback.onResult(payMethod);
    }

    /**
     * 通知支付失败了
     */
    private void notifyFailed() {
        close();
        resultCallback.onResult(failCode);
    }

    /**
     * 通知支付被取消了
     */
    private void notifyCancelled() {
        close();
        resultCallback.onResult(cancelCode);
    }

    /**
     * 返回轮播图资源
     *
     * @return List<Integer>
     */
    private static List<Integer> getCarouselImages() {
        // Four local drawable ids, which the banner adapter hands to Glide one by one.
        List<Integer> localImages = new ArrayList<>();
        localImages.add(R.drawable.carousel_01);
        localImages.add(R.drawable.carousel_02);
        localImages.add(R.drawable.carousel_03);
        localImages.add(R.drawable.carousel_04);
        return localImages;
    }

    /**
     * 处理返回事件
     */
    private void onBackClicked() {
        // promotionDialog doubles as a first-back flag. The first back shows PromotionDialog, and a
        // back while it exists reports cancel. close() nulls it, so the next showing starts over.
        if (promotionDialog == null) {
            //首次返回时先弹出弹框
            showPromotionDialog();
        } else {
            //再次返回则通知取消
            notifyCancelled();
        }
    }

    //respond to back button
    private void onBackButton() {
        // Shares the two-step back flow with the hardware back key.
        onBackClicked();
    }

    private void onPayButtonClicked() {
        // Both purchase buttons start a normal payment for the selected plan, not a cross sale.
        beginPayment(false);
    }

    private void onBuyButtonClicked() {
        beginPayment(false);
    }
}
