/*
 * Application class that starts React Native and app-wide services. Its ReactNativeHost merges
 * autolinked packages with LibraryPackage and loads the "index" JS entry; onCreate initializes
 * SoLoader, then initGlobal registers agreement and privacy pages, the analytics instance, shared
 * app info and third-party SDKs, and finally PrivacyGate callbacks are installed.
 */
package com.velritec.officer;

import app.privacy.PrivacyGate;
import com.velritec.ui.VipCenterFragment;
import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.priratra.AnalyticsSDK;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.business.MainMgr;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            @SuppressWarnings("UnnecessaryLocalVariable")
            List<ReactPackage> packages = new PackageList(this).getPackages();
            // PackageList returns the autolinked packages; LibraryPackage is appended so the app's
            // own modules are registered alongside them.
            packages.add(new LibraryPackage());
            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            //RN应用入口
            return "index";
        }

        @Override
        public boolean getUseDeveloperSupport() {
            // Follows the build's DEBUG flag, false in this release build, so the dev menu and
            // packager loading stay off and the bundled JS is used.
            return BuildConfig.DEBUG;
        }


    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SoLoader must be set up before React Native loads its native libraries, so it comes
        // before everything else here.
        SoLoader.init(this,  /* native exopackage */ false);
        initGlobal();
        // The VIP dialog PrivacyGate shows when a gated function's free uses are spent (no agreement or
        // bind dialog takes its listener, so those stay unset).
        PrivacyGate.setCallbacks(null, VipCenterFragment::new, null);
    }

    void initGlobal(){
        // Pages are keyed by name: one "default" agreement and privacy page, plus privacy pages
        // for single distribution channels, several of which share the same page.
        AppInfo.addAgreementLink("default", "http://www.vendor.example/yinsi/wordyonghu.html"); //服务协议
        AppInfo.addPrivacyLink("default", "http://www.vendor.example/yinsi/wordyinsi.html");    //隐私政策
        AppInfo.addPrivacyLink("yyb", "http://www.vendor.example/yinsi/wordbjyinsi.html"); //应用宝单独的隐私政策
        AppInfo.addPrivacyLink("baidu", "http://www.vendor.example/yinsi/wordbjyinsi.html"); //百度单独的隐私政策
        AppInfo.addPrivacyLink("samsung", "http://www.vendor.example/yinsi/wordbjyinsi.html"); //三星单独的隐私政策
        AppInfo.addPrivacyLink("huawei", "http://www.vendor.example/yinsi/wordbjyinsi.html"); //华为单独的隐私政策
        AppInfo.addPrivacyLink("oppo", "http://www.vendor.example/yinsi/wordwdyinsi.html"); //OPPO单独的隐私政策

        //使用统计SDK
        AppUtil.appAnalytics = new AnalyticsSDK();

        //初始化全局变量
        AppInfo.init(this);

        //初始化第三方SDK
        MainMgr.getInstance().tryInitSDK();
    }
}
