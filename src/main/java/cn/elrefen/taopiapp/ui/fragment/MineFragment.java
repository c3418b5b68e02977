/*
 * Builds the personal page. It has a user header with avatar, name and coupon and activity counts,
 * a balance view, sign-in and invite red dots, a resource-site banner and a set of entry buttons.
 * onCreateView binds the views, fills in the user info and loads banners from AppDataHolder before
 * returning. A UserUIEvent fills in the user info again. Every click first offers the floating
 * resource site, then opens the screen for that entry. It then passes to the base handler, except
 * when customer service has no URL map.
 */
package cn.elrefen.taopiapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lanlelin.posy.view.PosyDebrisBalanceView;
import cn.lanlelin.quicklibrary.custom.widget.CircleImageView;
import cn.lanlelin.sign_in.model.SignInConfigModel;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.event.BaseEvent;
import cn.elrefen.taopiapp.data.event.UserUIEvent;
import cn.elrefen.taopiapp.data.model.BusinessGlobalInfoDto;
import cn.elrefen.taopiapp.data.model.ResourceSiteListVo;
import cn.elrefen.taopiapp.data.model.UserDto;
import cn.elrefen.taopiapp.ui.activity.AboutActivity;
import cn.elrefen.taopiapp.ui.activity.ExchangeRecordActivity;
import cn.elrefen.taopiapp.ui.activity.FeedbackActivity;
import cn.elrefen.taopiapp.ui.activity.InviteActivity;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import cn.elrefen.taopiapp.ui.activity.PersonalDataActivity;
import cn.elrefen.taopiapp.ui.adapter.ResourceSiteBannerAdapter;
import cn.elrefen.taopiapp.ui.fragment.base.BaseEventFragment;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import app.common.AppDataHolder;
import app.common.ImageLoader;
import app.common.ResourceSiteTimer;
import app.common.UserPrefs;
import shared.feature.common.ui.util.TitleBarUtils;
import app.util.statusbar.StatusBarUtils;
import app.signin.action.SignInActions;
import app.signin.config.SignInConfigManager;
import app.web.WebViewUtils;

import java.util.List;

/**
 * 我的
 */
public class MineFragment extends BaseEventFragment {

    public CircleImageView avatarView;
    public TextView nameView; // 名称
    public TextView couponCountView; // 优惠券
    public TextView activeCountView; // 活动
    public ImageView inviteDotView; // 邀请
    public ImageView modifyView; // 编辑
    public ImageView signInDotView;

    public ResourceSiteBannerAdapter bannerAdapter;
    public Banner<ResourceSiteListVo, ResourceSiteBannerAdapter> bannerView;

    public PosyDebrisBalanceView balanceView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        bindViews(view);
        refreshUserInfo();
        loadBanners();
        return view;
    }

    @Override
    public void onClick(View v) {
        //无论点击哪里，都触发浮标投放功能
        ResourceSiteTimer.getInstance().showFloatSite(activity);

        switch (v.getId()) {
            case R.id.iv_head:
            // The avatar and the edit icon lead to the same screen.
            case R.id.iv_modify:
                PersonalDataActivity.start(activity);
                break;
            case R.id.iv_sign_in:
                SignInActions.showSignInDialog(activity);
                break;
            case R.id.iv_invite:
                InviteActivity.start(activity);
                // Clearing the stored flag keeps the dot hidden on later updateRedDots calls,
                // which read the flag back.
                UserPrefs.clearShowInviteTip(); // 清除提示
                inviteDotView.setVisibility(View.INVISIBLE); // 隐藏邀请好友提示
                break;
            case R.id.iv_exchange_record:
                ExchangeRecordActivity.start(activity);
                break;
            case R.id.iv_feedback:
                FeedbackActivity.start(activity);
                break;
            case R.id.iv_customer_service:
                BusinessGlobalInfoDto globalInfoDto = AppDataHolder.getInstance().getBusinessGlobalInfo();
                // Without global info or its H5 URL map the click does nothing more. This early
                // return also skips the base onClick below.
                if (globalInfoDto == null || globalInfoDto.getH5UrlMap() == null) return;
                String url = globalInfoDto.getH5UrlByKey("contact_customer");
                WebViewUtils.openWebViewActivity(activity, url);
                break;
            case R.id.iv_about:
                AboutActivity.start(activity);
                break;
            // The balance view and the activity count both open tab 2; the coupon count opens tab
            // 1.
            case R.id.view_user_wealth:
                MainActivity.startAtTab2(context);
                break;
            case R.id.view_coupon:
                MainActivity.startAtTab1(context);
                break;
            case R.id.view_activity:
                MainActivity.startAtTab2(context);
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof UserUIEvent) {
            refreshUserInfo();
        }
    }

    public final void bindViews(View view) {
        View headerView = view.findViewById(R.id.view_header);
        // The header is pushed down by the status bar height.
        StatusBarUtils.setTopMargin(headerView, TitleBarUtils.getStatusBarHeight(view.getContext()));
        avatarView = view.findViewById(R.id.iv_head);
        nameView = view.findViewById(R.id.tv_name);
        modifyView = view.findViewById(R.id.iv_modify);
        balanceView = view.findViewById(R.id.view_user_wealth);
        couponCountView = view.findViewById(R.id.tv_coupon);
        activeCountView = view.findViewById(R.id.tv_active);
        signInDotView = view.findViewById(R.id.tv_unread_signin);
        inviteDotView = view.findViewById(R.id.iv_invite_dot);
        bannerView = view.findViewById(R.id.view_banner);
        setupBanner();

        avatarView.setOnClickListener(this);
        modifyView.setOnClickListener(this);
        // iv_help has a listener but no case in onClick, so its click only offers the float site
        // and reaches the base handler.
        view.findViewById(R.id.iv_help).setOnClickListener(this);
        view.findViewById(R.id.iv_sign_in).setOnClickListener(this);
        view.findViewById(R.id.iv_invite).setOnClickListener(this);
        view.findViewById(R.id.iv_exchange_record).setOnClickListener(this);
        view.findViewById(R.id.iv_feedback).setOnClickListener(this);
        view.findViewById(R.id.iv_customer_service).setOnClickListener(this);
        view.findViewById(R.id.iv_about).setOnClickListener(this);
        view.findViewById(R.id.view_user_wealth).setOnClickListener(this);
        view.findViewById(R.id.view_coupon).setOnClickListener(this);
        view.findViewById(R.id.view_activity).setOnClickListener(this);
    }

    public final void refreshUserInfo() {
        UserDto user = AppDataHolder.getInstance().getUser();
        if (user == null) {
            // With no user, the counts show 0 and the edit icon is hidden. Name, avatar, balance
            // and red dots are not touched on this path.
            modifyView.setVisibility(View.INVISIBLE);
            couponCountView.setText("0");
            activeCountView.setText("0");
            return;
        }
        ImageLoader.loadAvatar(getContext(), user.getHeadAvatar(), avatarView);
        nameView.setText(user.getNickname());
        couponCountView.setText(String.valueOf(user.getTicketNum()));
        activeCountView.setText(String.valueOf(user.getActivityNum()));
        // 余额
        balanceView.refreshBalances();

        // Red dots are refreshed only when a user is present.
        updateRedDots();
    }

    public final void setupBanner() {
        // The banner is registered as an observer of this fragment's lifecycle.
        bannerView.addBannerLifecycleObserver(this);
        bannerView.setAdapter(getBannerAdapter());
        bannerView.setOnBannerListener(new OnBannerListener<ResourceSiteListVo>() {
            @Override
            public void OnBannerClick(ResourceSiteListVo resourceSite, int position) {
                resourceSite.onClick(activity);
            }
        });
        bannerView.start();
    }

    public final ResourceSiteBannerAdapter getBannerAdapter() {
        // The adapter is created lazily, so setupBanner and loadBanners share one adapter
        // whichever runs first.
        if (bannerAdapter == null) {
            bannerAdapter = new ResourceSiteBannerAdapter();
        }
        return bannerAdapter;
    }

    public final void loadBanners() {
        List<ResourceSiteListVo> sites =
                AppDataHolder.getInstance().getCurrentResourceSites(12);
        // With no sites the banner is hidden rather than shown empty; a later non-empty load makes
        // it visible again.
        if (sites == null || sites.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        getBannerAdapter().setDatas(sites);
    }

    public final void updateRedDots() {
        SignInConfigModel config = SignInConfigManager.getInstance().getConfig();
        // Without a sign-in config the dot is hidden. Otherwise it shows until both the normal and
        // the double sign-in are done.
        if (config == null) {
            StatusBarUtils.setVisibleOrInvisible(signInDotView, false);
        } else {
            boolean bothSigned = config.hasSigned() && config.hasDoubleSigned();
            StatusBarUtils.setVisibleOrInvisible(signInDotView, !bothSigned);
        }
        // 今日未签到时一直提示
        if (!SignInConfigManager.getInstance().hasSigned()) {
            // This check runs last and overrides the config result. The dot shows whenever today's
            // sign-in is missing, even when there is no config.
            StatusBarUtils.setVisibleOrInvisible(signInDotView, true);
        }
        // 显示邀请好友提示
        StatusBarUtils.setVisibleOrInvisible(inviteDotView, UserPrefs.isShowInviteTip());
    }

}
