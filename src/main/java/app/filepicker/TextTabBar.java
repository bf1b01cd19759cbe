/*
 * Builds a row of TextTab views: an "all" tab with value 9999, then either one default tab with
 * value 0 when a single type is given, or one tab per type labelled from MediaTypes.typeLabels. A
 * click highlights every tab whose value matches and passes that value to the InputCallback. No
 * tab is highlighted until a click or selectAll.
 */
package app.filepicker;

import callback.InputCallback;

import app.res.StringIds;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.filetype.MediaTypes;

public class TextTabBar {
    List tabs = new ArrayList();
    LinearLayout container;
    InputCallback listener;
    int[] types;

    public TextTabBar(LinearLayout linearLayout, int[] typeIds, InputCallback callback) {
        container = linearLayout;
        types = typeIds;
        listener = callback;
        buildTabs();
    }

    private void buildTabs() {
        Context context = container.getContext();
        TextTab tab = new TextTab(context, StringIds.allTypes, 9999);
        tab.setOnClickListener((view) -> {
            onAllClick(view);
        });
        container.addView(tab);
        tabs.add(tab);
        // With one type, the default tab's value is 0 whatever that type id is, so the callback
        // never receives the given id.
        if (types.length == 1) {
            tab = new TextTab(context, StringIds.defaultType, 0);
            tab.setOnClickListener((view) -> {
                onDefaultClick(view);
            });
            container.addView(tab);
            tabs.add(tab);
        } else {
            int[] typeArray = types;
            int count = typeArray.length;

            for(int index = 0; index < count; ++index) {
                int type = typeArray[index];
                int res = MediaTypes.typeLabels[type];
                TextTab typeTab = new TextTab(context, res, type);
                typeTab.setOnClickListener((view) -> {
                    onTypeClick(type, view);
                });
                container.addView(typeTab);
                tabs.add(typeTab);
            }
        }
    }

    private void onAllClick(View view) {
        selectType(9999);
    }

    private void onDefaultClick(View view) {
        selectType(0);
    }

    private void onTypeClick(int type, View view) {
        selectType(type);
    }

    /**
     * Notifies the listener on every call, including selectAll, even when that value is already
     * selected.
     */
    void selectType(int type) {
        for(int index = 0; index < tabs.size(); ++index) {
            TextTab tab = (TextTab)tabs.get(index);
            tab.applyState(tab.value == type);
        }

        listener.onSelected(type);
    }

    public void selectAll() {
        selectType(9999);
    }
}
