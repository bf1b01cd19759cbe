/*
 * Full-screen VIP purchase screen with a banner, three plan tabs with prices, two payment choices
 * and a floating buy bar; it reports a result code to its caller. onViewCreated finds the views,
 * wires the clicks and starts loading products, and once the plans load the prices of the selected
 * plan are filled in. The buy button opens a PromotionDialog whose result either cancels the
 * screen or starts payment, and a successful payment passes through a phone-binding check before
 * the screen closes and reports the pay type. Each of the two result listeners is notified at most
 * once.
 */
package com.velritec.ui;

import app.account.AccountManager;
import app.account.PayLifecycleBinder;
import com.priratra.globallibs.business.ProductMgr;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import base.BaseFullScreenDialog;

import callback.ActionListener;
import callback.BoolCallback;
import callback.ResultCallback;

import app.util.ClientParams;

import com.bumptech.glide.Glide;
import com.priratra.globallibs.ui.CouponBanner;
import com.priratra.globallibs.ui.UiUtils;
import com.priratra.globallibs.ui.activities.CustomerServiceActivity;
import com.priratra.globallibs.ui.activities.ChatActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.transformer.ZoomOutPageTransformer;

import app.util.AppUtils;
import app.res.ColorIds;
import app.util.KeyValueStore;

import app.dialog.AlertDialogFragment;
import app.dialog.ToastUtils;

import app.contract.CallbackHolder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import model.ProductInfo;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.account.AppConfig;
import app.res.IdIds;

import app.ui.LoadingDialog;
import app.ui.PhoneVerifyFragment;

public class VipCenterFragment extends BaseFullScreenDialog implements ScrollViewListener, CallbackHolder {
    private View rootView;

    private TextView buyButton;
    private LinearLayout tabMonthly, tabQuarterly, tabYearly;

    /**
     * Listener set through setResultCallback; finishWithResult calls it at most once and then
     * clears it.
     */
    private ActionListener callback;
    /**
     * Receives the final code: payType after a payment, -9 when cancelled through the promotion
     * dialog or the buy button, and -10 when product loading fails.
     */
    private BoolCallback result;

    /**
     * currentPrice and updatePlanTexts ask its hasReceived to choose between the two monthly
     * prices.
     */
    private CouponBanner vipStatus = new CouponBanner();

    private LinearLayout payTypeOneLayout, payTypeTwoLayout;
    private LinearLayout floatingBar;
    private ImageView closeButton;
    private FrameLayout bottomBar;
    private TextView priceText;
    private TextView originPrice;
    /**
     * Plan shown by the buy button, price text and original-price line; it is set to monthly when
     * the plans load.
     */
    private ProductInfo selectedVipInfo;
    private ProductInfo monthly;
    private ProductInfo quarterly;
    private ProductInfo yearly;
    /**
     * A single reused runnable, so repeated scroll events collapse into one pending floating-bar
     * check.
     */
    private Runnable checkTask;
    /**
     * Html template of the plan title followed by a struck-through original price; a plan titled A
     * with original price 30 yields "A | 原价30元", with the second part struck through.
     */
    final String priceformat = "%s | <s>原价%s元</s>";
    /**
     * Set to 1 or 2 by the two payment rows, or to any non-negative promotion-dialog result; it is
     * passed to startPay and reported as the result code after payment.
     */
    private int payType;
    final int resultCodeAbort = -9, resultCodeBack = -10;
    /**
     * Non-null from the first buy press until dismissPurchaseDialog; showOrDismissPurchase uses it
     * to choose between opening the dialog and cancelling the screen.
     */
    PromotionDialog purchaseDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_vip_center, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting pay type, which bindClicks then replaces with ProductMgr's default through
        // callOnClick.
        payType = 2;
        // 初始化视图
        bindViews();
        bindClicks();
        // Runs 400 ms later, after bindViews has already started loading products.
        AppUtils.runDelayed(getActivity(), 400, this::showMemberTip);
    }


    /**
     * Stores the callback before showing the screen so that finishWithResult can reach it.
     */
    public void showPurchase(Activity activity, BoolCallback result) {
        this.result = result;
        show(activity);
    }

    @Override
    protected boolean onBackPressed() {
        // Back works like the buy button: the first press opens the promotion dialog, and a press
        // while it is kept closes the screen with -9.
        showOrDismissPurchase();
        return true;
    }

    @Override
    public void close() {
        super.close();
        // Closing the screen also closes the promotion dialog, so the dialog does not outlive it.
        dismissPurchaseDialog();
    }

    void showPurchaseDialog() {
        AppCompatActivity activity = getHostActivity();
        // The dialog is created once and kept until dismissPurchaseDialog clears it.
        if (purchaseDialog == null) {
            purchaseDialog = new PromotionDialog();
        }
        // The result is cast to Integer, so PromotionDialog has to report an Integer.
        purchaseDialog.open(activity, result -> onPurchaseResult((Integer) result));
    }

    /**
     * 处理购买弹窗的返回结果
     *
     * @param result 结果
     */
    private void onPurchaseResult(Integer result) {
        // A negative result closes the screen with -9; any other value becomes the pay type and
        // starts payment at once with the special plan.
        if (result < 0) {
            dismissAsCancelled();
        } else {
            payType = result;
            updatePayTypeIcons();
            refreshPurchase(true);
        }
    }

    /**
     * The BoolCallback gets the raw code, and the ActionListener gets onConfirm only for codes
     * above zero; so -9, -10 and a pay type of 0 all arrive as onCancel, and clearing both fields
     * keeps a second call from notifying anyone again.
     */
    private void finishWithResult(int code) {
        if (result != null) {
            result.onResult(code);
            result = null;
        }

        if (callback != null) {
            if (code > 0) {
                callback.onConfirm();
            } else {
                callback.onCancel();
            }
            callback = null;
        }
    }

    /**
     * Raw List of the four banner drawable ids, in display order.
     */
    private static List bannerImages() {
        List<Integer> images = new ArrayList<>();
        images.add(DrawableIds.banner_1);
        images.add(DrawableIds.banner_2);
        images.add(DrawableIds.banner_3);
        images.add(DrawableIds.banner_4);
        return images;
    }

    private void dismissAsCancelled() {
        // Closes the screen and reports resultCodeAbort (-9).
        close();
        finishWithResult(resultCodeAbort);
    }

    private void cancelAndDismiss() {
        // Closes the screen and reports resultCodeBack (-10); product loading calls this when it
        // fails.
        close();
        finishWithResult(resultCodeBack);
    }

    private void initServiceHint() {
        // 客服提示
        TextView tvServiceNotice = rootView.findViewById(IdIds.service_notice);
        // Span offsets 17 to 21 cover the last four characters, 联系客服, of this 21-character text.
        SpannableString spannable = new SpannableString("2\uff64购买VIP会员后，如遇问题，请联系客服");

        // 添加点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CustomerServiceActivity.start(getActivity());
            }
        };
        // Tapping the span opens CustomerServiceActivity, and the setMovementMethod call below is
        // what lets the span receive taps.
        spannable.setSpan(clickableSpan, 17, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // 添加下划线
        spannable.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(ColorIds.link));
            }
        }, 17, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tvServiceNotice.setText(spannable);
        tvServiceNotice.setMovementMethod(LinkMovementMethod.getInstance());
        tvServiceNotice.setHighlightColor(getActivity().getColor(ColorIds.highlight));

        // The agreement text in the page and the copy in the floating bar differ only in their
        // second color.
        UiUtils.setMembershipAgreementText(
                getActivity(),
                rootView.findViewById(IdIds.agreement),
                "#9199A6", "#1A1A1A"
        );

        UiUtils.setMembershipAgreementText(
                getActivity(),
                rootView.findViewById(IdIds.agreement_floating),
                "#9199A6", "#EEF1F5"
        );
    }


    private void scrollToTop(Activity activity) {
        // The delayed call can run after the host activity is gone, so it returns early in that
        // case.
        if (UiUtils.isActivityGone(activity)) {
            return;
        }
        MyScrollView scrollView = rootView.findViewById(IdIds.scroll_view);
        scrollView.scrollTo(0, 0);
    }

    private void scrollToTopDelayed() {
        Activity activity = getHostActivity();
        AppUtils.runDelayed(activity, 200, () ->
                this.scrollToTop(activity)
        );
    }

    /**
     * Shows the tip only on HarmonyOS and only once: the flag zyt_member_tip is stored after the
     * first showing, whatever the user picks.
     */
    private void showMemberTip() {
        // 判断是否是鸿蒙
        if (!ClientParams.isHarmonyOs()) {
            return;
        }
        if (KeyValueStore.getBoolean("zyt_member_tip")) {
            return;
        }

        AlertDialogFragment tip = new AlertDialogFragment(2);
        tip.title = "鸿蒙用户提示";
        tip.message = "如果您是升级为纯血鸿蒙的已购会员用户，请联系客服同步会员";
        tip.negativeText = "关闭";
        tip.positiveText = "联系客服";
        tip.show(getHostActivity());
        tip.listener = new ActionListener() {
            @Override
            public void onConfirm() {
                ChatActivity.startChat(getActivity());
            }

            @Override
            public void onCancel() {
            }
        };


        KeyValueStore.putBoolean("zyt_member_tip", true);
    }

    private void initBanner() {
        Banner banner = rootView.findViewById(IdIds.banner);
        List images = bannerImages();
        // Glide loads each drawable id into that page's image view.
        BannerImageAdapter<Integer> bannerImageAdapter = new BannerImageAdapter<Integer>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.itemView).load(data).into(holder.imageView);
            }
        };

        // Banner设置自定义切换动画
        banner.setAdapter(bannerImageAdapter).setPageTransformer(new ZoomOutPageTransformer());
    }

    private void clearTabSelection() {
        tabMonthly.setSelected(false);
        tabQuarterly.setSelected(false);
        tabYearly.setSelected(false);
    }

    /**
     * Debounces the check: each call drops the pending run and posts it again 100 ms later, so
     * during a fling only the check after the last scroll event runs.
     */
    void scheduleScrollCheck() {
        if (checkTask != null) {
            rootView.removeCallbacks(checkTask);
        }
        if (checkTask == null) {
            checkTask = new Runnable() {
                @Override
                public void run() {
                    checkFloatingBar();
                }
            };
        }
        rootView.postDelayed(checkTask, 100);

    }

    /**
     * Shows the floating bar when the bottom bar reaches past either screen edge, so a bar only
     * partly off screen already counts. For example, on a 2000-pixel screen a bar at top 1950 with
     * height 120 ends at 2070, and the floating bar appears.
     */
    void checkFloatingBar() {
        if (UiUtils.isActivityGone(getActivity())) {
            return;
        }
        int[] location = new int[2];
        bottomBar.getLocationOnScreen(location);
        int top = location[1];
        int bottom = top + bottomBar.getHeight();
        boolean fullyInvisible = bottom > getResources().getDisplayMetrics().heightPixels || top < 0;

        if (fullyInvisible) {
            floatingBar.setVisibility(View.VISIBLE);
        } else {
            floatingBar.setVisibility(View.GONE);
        }
    }


    /**
     * Continues straight away when the logged-in user has a bound phone. Otherwise it asks the
     * user to bind one: a successful binding calls next.onConfirm, and skipping, failure or cancel
     * all call next.onCancel.
     */
    void checkAccountSafety(ActionListener next) {
        if (AccountManager.getInstance().getLoggedInUser().hasBoundPhone()) {
            next.onConfirm();
            return;
        }

        AlertDialogFragment tip = new AlertDialogFragment(2);
        tip.title = "账户安全提示";
        tip.message = "为了您的数据安全和方便在其他设备上登陆，建议您绑定手机";
        tip.negativeText = "跳过";
        tip.positiveText = "绑定手机";
        tip.show(getHostActivity());
        tip.listener = new ActionListener() {
            @Override
            public void onConfirm() {
                PhoneVerifyFragment.getInstance().show(getHostActivity(), new ActionListener() {
                    @Override
                    public void onConfirm() {
                        next.onConfirm();
                    }

                    @Override
                    public void onFailure(Object error) {
                        next.onCancel();
                    }

                    @Override
                    public void onCancel() {
                        next.onCancel();
                    }
                });
            }

            @Override
            public void onCancel() {
                next.onCancel();
            }
        };
    }

    /**
     * Needs monthly to be loaded. needCredit is price plus discount, so a price of 20 with a
     * discount of 10 gives 30, and refreshPlanUi is handed to bindCoupon so the coupon view can
     * refresh the prices.
     */
    void initProgress() {
        int needCredit = (int) (monthly.price + monthly.discount);
        View haveProgress = rootView.findViewById(IdIds.progress_have);
        View noProgress = rootView.findViewById(IdIds.progress_none);
        TextView progressText = rootView.findViewById(IdIds.progress_text);
        TextView creditText = rootView.findViewById(IdIds.credit_text);
        creditText.setText("" + monthly.discount);
        vipStatus.bindCoupon(monthly.discount, needCredit, haveProgress, noProgress, progressText, getActivity(), () -> {
            this.refreshPlanUi();
        });
    }

    private void updatePlanTexts() {
        // 将变量声明到方法的最顶部
        TextView year, yearPrice, yearOri;
        TextView quarter, quarterPrice, quarterOri;
        TextView month, monthOri;
        NumberFormat formatter = new DecimalFormat("0.00");
        // 获取TextView们
        year = rootView.findViewById(IdIds.year_per_day);
        yearPrice = rootView.findViewById(IdIds.year_price);
        yearOri = rootView.findViewById(IdIds.year_origin_price);

        quarter = rootView.findViewById(IdIds.quarter_per_day);
        quarterPrice = rootView.findViewById(IdIds.quarter_price);
        quarterOri = rootView.findViewById(IdIds.quarter_origin_price);

        month = rootView.findViewById(IdIds.month_price);
        monthOri = rootView.findViewById(IdIds.month_origin_price);


        // The 0.00 pattern prints exactly two decimals, so 2.5 shows as 2.50/天.
        String yearPerDay = formatter.format(yearly.price / 30.0F);
        String quarterPerday = formatter.format(quarterly.price / 365.0F);
        year.setText(yearPerDay + "/天");
        // The int casts drop the fraction, so a price of 68.9 shows as ¥68.
        yearPrice.setText("¥" + ((int) yearly.price));
        yearOri.setText("原价¥" + ((int) yearly.originalPrice));

        quarter.setText(quarterPerday + "/天");
        quarterPrice.setText("¥" + ((int) quarterly.price));
        quarterOri.setText("原价¥" + ((int) quarterly.originalPrice));

        int needed = (int) (monthly.price + monthly.discount);
        // Before the coupon is received this shows price plus discount, and after it that sum
        // minus the discount; price 20 and discount 10 show ¥30 before and ¥20 after, matching
        // currentPrice.
        month.setText("¥" + (vipStatus.hasReceived() ? needed - monthly.discount : needed));
        monthOri.setText("原价¥" + ((int) monthly.originalPrice));
    }

    /**
     * Only forwards to startPurchase; true selects the special plan.
     */
    private void refreshPurchase(boolean resumed) {
        startPurchase(resumed);
    }

    /**
     * Must run after ProductMgr.load succeeds, because getPlan reads the loaded products; the
     * monthly plan's coupon progress is set up before the texts that depend on it.
     */
    private void loadPlans() {
        quarterly = ProductMgr.getInstance().getPlan(2);
        yearly = ProductMgr.getInstance().getPlan(3);
        monthly = ProductMgr.getInstance().getPlan(1);
        selectedVipInfo = monthly;
        initProgress();
        updatePlanTexts();
        updatePriceTexts();
    }

    private void refreshPlanUi() {
        updatePlanTexts();
        updatePriceTexts();
    }

    /**
     * Shows a loading indicator while the product group loads. A failure hides it and closes the
     * screen with -10; a success, whatever its Boolean, hides it and loads the plans on the UI
     * thread.
     */
    void loadProducts() {
        LoadingDialog.show(getHostActivity());
        ProductMgr.getInstance().load(AppConfig.PRODUCT_GROUP, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                onLoaded(aBoolean);
            }

            @Override
            public void onFailure(Object ex) {
                LoadingDialog.hide();
                cancelAndDismiss();
            }

            public void onLoaded(Boolean ok) {
                LoadingDialog.hide();
                runOnUi(() ->
                        loadPlansAgain());
            }

            private void loadPlansAgain() {
                loadPlans();
            }
        });
    }

    public void bindClicks() {
        rootView.findViewById(IdIds.action_button).setOnClickListener(this::onBuyButtonClick);
        // 标签点击事件
        tabMonthly.setOnClickListener(this::onMonthlyClick);
        tabQuarterly.setOnClickListener(this::onQuarterlyClick);
        tabYearly.setOnClickListener(this::onYearlyClick);
        payTypeOneLayout.setOnClickListener(this::onPayTypeOneClick);
        payTypeTwoLayout.setOnClickListener(this::onPayTypeTwoClick);
        bottomBar.setOnClickListener(this::onBottomBarClick);
        closeButton.setOnClickListener(this::onCloseClick);
        // The simulated click sets payType and the icons from ProductMgr's default: 2 selects the
        // second row, and any other value selects the first.
        if (ProductMgr.getInstance().getDefaultPayType() == 2) {
            payTypeTwoLayout.callOnClick();
        } else {
            payTypeOneLayout.callOnClick();
        }
    }

    private void onBuyButtonClick(View v) {
        showOrDismissPurchase();
    }

    /**
     * The first call opens the promotion dialog; any later call, while the dialog reference is
     * kept, closes the screen with -9.
     */
    private void showOrDismissPurchase() {
        if (purchaseDialog == null) {
            showPurchaseDialog();
        } else {
            dismissAsCancelled();
        }
    }


    private void onMonthlyClick(View v) {
        // Each tab clears all three selections, selects itself, switches selectedVipInfo and
        // refreshes the price texts.
        clearTabSelection();
        tabMonthly.setSelected(true);
        selectedVipInfo = monthly;
        updatePriceTexts();
    }

    private void onQuarterlyClick(View v) {
        clearTabSelection();
        tabQuarterly.setSelected(true);
        selectedVipInfo = quarterly;
        updatePriceTexts();
    }

    private void onYearlyClick(View v) {
        clearTabSelection();
        tabYearly.setSelected(true);
        selectedVipInfo = yearly;
        updatePriceTexts();
    }

    private void onCloseClick(View view) {
        startPurchase(false);
    }

    /**
     * The bottom bar pays directly with the selected plan and skips the promotion dialog.
     */
    private void onBottomBarClick(View view) {
        startPurchase(false);
    }

    private void onPayTypeOneClick(View v) {
        payType = 1;
        updatePayTypeIcons();
    }

    private void onPayTypeTwoClick(View view) {
        payType = 2;
        updatePayTypeIcons();
    }

    /**
     * With special set, plan 160 replaces the selected plan and its price is cut to an int;
     * otherwise the selected plan and currentPrice are used. A success moves on to the
     * phone-binding check, and a failure shows an error toast and leaves the screen open.
     */
    private void startPurchase(boolean special) {
        String productCode = "" + selectedVipInfo.id;
        String price = "" + currentPrice();
        if (special) {
            ProductInfo spec = ProductMgr.getInstance().getPlan(160);
            productCode = "" + spec.id;
            price = "" + ((int) spec.price);
        }
        PayLifecycleBinder.getInstance().startPay(getHostActivity(), getLifecycle(), payType, price, productCode, 3, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                requireBindThenPurchase();
            }

            @Override
            public void onFailure(Object data) {
                ToastUtils.showError(data);
            }
        });
    }

    /**
     * Both branches close the screen and report payType, so the reported result does not depend on
     * whether the user binds a phone.
     */
    private void requireBindThenPurchase() {
        checkAccountSafety(new ActionListener() {
            @Override
            public void onConfirm() {
                close();
                finishWithResult(payType);
            }

            @Override
            public void onCancel() {
                close();
                finishWithResult(payType);
            }
        });
    }

    /**
     * Every view must be found before loadProducts, because loading plans writes to
     * buyButton, priceText and originPrice. bottomBar is needed before scheduleScrollCheck.
     */
    void bindViews() {
        // 获取视图引用
        buyButton = rootView.findViewById(IdIds.buy_text);
        tabMonthly = rootView.findViewById(IdIds.tab_monthly);
        tabQuarterly = rootView.findViewById(IdIds.tab_quarterly);
        tabYearly = rootView.findViewById(IdIds.tab_yearly);
        priceText = rootView.findViewById(IdIds.price_text);
        originPrice = rootView.findViewById(IdIds.origin_price_text);
        closeButton = rootView.findViewById(IdIds.close_button);
        floatingBar = rootView.findViewById(IdIds.floating_bar);
        MyScrollView scrollView = rootView.findViewById(IdIds.scroll_view);
        // The fragment itself receives scroll events, and each one reschedules the floating-bar
        // check.
        scrollView.setScrollViewListener(this);
        // 默认选中月标签
        tabMonthly.setSelected(true);

        payTypeOneLayout = rootView.findViewById(IdIds.pay_type_one);
        payTypeTwoLayout = rootView.findViewById(IdIds.pay_type_two);
        bottomBar = rootView.findViewById(IdIds.bottom_bar);

        initBanner();
        initServiceHint();
        loadProducts();
        scrollToTopDelayed();
        // Runs one check without waiting for a scroll, so the floating bar starts in the right
        // state.
        scheduleScrollCheck();
    }


    /**
     * payType 2 checks the second icon; any other value, such as a promotion-dialog result of 0 or
     * 3, checks the first.
     */
    private void updatePayTypeIcons() {
        ImageView iconOne = rootView.findViewById(IdIds.pay_type_one_icon);
        ImageView iconTwo = rootView.findViewById(IdIds.pay_type_two_icon);
        if (payType == 2) {
            iconOne.setImageResource(DrawableIds.pay_unchecked);
            iconTwo.setImageResource(DrawableIds.pay_checked);
        } else {
            iconOne.setImageResource(DrawableIds.pay_checked);
            iconTwo.setImageResource(DrawableIds.pay_unchecked);
        }
    }

    /**
     * The monthly plan without the coupon costs price plus discount; any other case costs the
     * plan's price cut to an int. For example, monthly 20 with discount 10 costs 30 before the
     * coupon and 20 after, and a yearly price of 198.5 gives 198.
     */
    int currentPrice() {
        int realPrice;
        if (selectedVipInfo == monthly && !vipStatus.hasReceived()) {
            realPrice = (int) (monthly.price + monthly.discount);
        } else {
            realPrice = (int) selectedVipInfo.price;
        }
        return realPrice;
    }

    /**
     * 显示或隐藏悬浮条
     */
    @Override
    public void onScrolled(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        scheduleScrollCheck();
    }

    /**
     * Needs selectedVipInfo and the price views; it runs after the plans load, on each tab change
     * and from refreshPlanUi.
     */
    void updatePriceTexts() {
        int price = currentPrice();
        // 更新主按钮价格
        buyButton.setText("立即购买  ¥" + price);
        // 更新价格显示
        priceText.setText("" + price);
        // 更新原价显示
        originPrice.setText(Html.fromHtml(String.format(priceformat, selectedVipInfo.title, "" + ((int) selectedVipInfo.originalPrice))));
    }

    /**
     * Stores the listener that finishWithResult notifies; set it before the screen can finish, or
     * that result is not delivered to it.
     */
    @Override
    public void setResultCallback(ActionListener callback) {
        this.callback = callback;
    }

    /**
     * Clearing the reference lets the next buy press open a new dialog instead of cancelling the
     * screen.
     */
    void dismissPurchaseDialog() {
        if (purchaseDialog != null) {
            purchaseDialog.close();
            purchaseDialog = null;
        }
    }
}
