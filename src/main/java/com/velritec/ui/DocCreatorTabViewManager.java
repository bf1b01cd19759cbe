/*
 * Registers the DocCreatorTab native view with React Native as "DocCreatorTabView": each JS
 * instance gets a new view, the "srcdata" string prop goes to its setData, and "itemClick" events
 * reach JS as onItemClick.
 */
package com.velritec.ui;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class DocCreatorTabViewManager extends ViewGroupManager<DocCreatorTab> {

  private ReactContext mContext;
  public static final String TAG = "DocCreatorTabView";

  public DocCreatorTabViewManager(ReactApplicationContext reactContext) {
    mContext = reactContext;
  }

  @Override
  public String getName() {
    return TAG;
  }

  @Override
  public Map getExportedCustomBubblingEventTypeConstants() {
    // The key "itemClick" must match the event name dispatched from the view, or the JS
    // onItemClick callback never fires.
    return MapBuilder.builder()
      .put(
        "itemClick",
        MapBuilder.of(
          "phasedRegistrationNames",
          MapBuilder.of("bubbled", "onItemClick")
        )
      )
    .build();
  }

  @ReactProp(name = "srcdata")
  public void setSourceJson(DocCreatorTab docCreatorTabView, String srcdata) {
    // React calls this whenever the srcdata prop changes, passing the string unparsed.
    docCreatorTabView.setData(srcdata);
  }

  @Override
  protected DocCreatorTab createViewInstance(final ThemedReactContext themedReactContext) {
    return new DocCreatorTab(themedReactContext);
  }
}
