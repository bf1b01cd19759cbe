/*
 * Supplies React Native with the app's own native modules and its single view manager;
 * MainApplication adds this package to its host, which calls both methods with the shared
 * ReactApplicationContext when it builds a React context.
 */
package com.velritec.officer;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.velritec.galderio.GaldeRioModule;
import com.velritec.libs.ShareFileModule;
import com.velritec.libs.FileSelectorModule;
import com.velritec.libs.DDSTARModule;
import com.velritec.libs.um.AnalyticsModule;
import com.velritec.libs.updater.UpdaterModule;
import com.velritec.net.HttpModule;
import com.velritec.libs.OCRModule;
import com.velritec.libs.ServiceModule;
import com.velritec.libs.KtOCRModule;
import com.velritec.ui.VipCenterDialogModule;
import com.velritec.storage.StorageTool;
import com.velritec.ui.DocCreatorTabViewManager;
import com.velritec.ui.FileBottomMenuModule;
import com.velritec.ui.RedPacketDialogModule;
import com.velritec.video.VideoModule;
import com.uiwjs.alipay.RNAlipayModule;

import java.util.ArrayList;
import java.util.List;

public class LibraryPackage implements ReactPackage {

    // 构建原生模块列表
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Every call builds a new list and new module instances, each bound to the given context;
        // JavaScript finds a module by its getName() value, such as "HttpModule".
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new VideoModule(reactContext));
        modules.add(new StorageTool(reactContext));
        modules.add(new GaldeRioModule(reactContext));
        modules.add(new ShareFileModule(reactContext));
        modules.add(new OCRModule(reactContext));
        modules.add(new FileBottomMenuModule(reactContext));
        modules.add(new HttpModule(reactContext));
        modules.add(new FileSelectorModule(reactContext));
        modules.add(new AnalyticsModule(reactContext));
        modules.add(new UpdaterModule(reactContext));
        modules.add(new RedPacketDialogModule(reactContext));
        modules.add(new RNAlipayModule(reactContext));
        modules.add(new DDSTARModule(reactContext));
        modules.add(new ServiceModule(reactContext));
        modules.add(new KtOCRModule(reactContext));
        modules.add(new VipCenterDialogModule(reactContext));

        return modules;
    }

    // 构建视图列表
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // DocCreatorTabViewManager is the only view manager here, so it is the only native
        // component this package adds.
        List<ViewManager> manager = new ArrayList<>();

        manager.add(new DocCreatorTabViewManager(reactContext));
        return manager;
    }
}
