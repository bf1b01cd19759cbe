/*
 * Native React view showing a tab bar over a ViewPager of document-creation pages and reporting
 * button taps to JavaScript. The constructor inflates the layout and makes a pager adapter only if
 * an activity is present. setData builds one DocTabItemFragment per tab from initTablist, attaches
 * them to the pager and tab bar, and moves to the second tab after 300 ms. Each page calls
 * onItemClick with its button config, which emits an "itemClick" event carrying the button id.
 */
package com.velritec.ui;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velritec.officer.R;

import java.util.ArrayList;
import java.util.List;

class DocCreatorTab extends ReactViewGroup implements OnTabSelectListener, DocTabItemFragment.ItemEventListener {
    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {

    }

    ViewGroup mainview;
    SlidingTabLayout tabLayout;
    ViewPager vp;
    List<DocTabItemFragment.TabItemConfig> tablist;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            Utils.manuallyLayoutChildren(DocCreatorTab.this);
        }
    };
    ReactContext context;
    ReactActivity activity;

    private TabPagerAdapter mAdapter;

    public DocCreatorTab(ReactContext context) {
        super(context);

        this.context = context;

        mainview = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.doc_creator_tabbar, this, false);
        // getCurrentActivity() can be null here; then no adapter is created and every later
        // setData call returns early. A non-null activity must be a ReactActivity for the cast to
        // succeed.
        this.activity = (ReactActivity) context.getCurrentActivity();

        vp = mainview.findViewById(R.id.vp);
        // With a limit of 10 and four tabs, all pages stay alive, so swiping never destroys and
        // recreates a tab's fragment.
        vp.setOffscreenPageLimit(10);
        if (this.activity != null) {
            mAdapter = new TabPagerAdapter(this.activity.getSupportFragmentManager());
        }

        tabLayout = mainview.findViewById(R.id.tl_1);

        tabLayout.setOnTabSelectListener(this);

        addView(mainview);
        Utils.setupLayoutHack(this);
    }

    /**
     * Emits "itemClick" to the JS component addressed by this view's React tag from getId(), with
     * a map holding the ButtonConfig id assigned in initTablist.
     */
    public void onReceiveNativeEvent(int id) {
        WritableMap event = Arguments.createMap();
        event.putInt("id", id);
        ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(
                this.getId(),
                "itemClick",
                event);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one; after timespan milliseconds page index 1 is selected.
     */
    void autoscroll(long timespan) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vp.setCurrentItem(1);
            }
        }, timespan);
    }

    /**
     * Reads mFragments and tablist from the enclosing view, so the two must match in size; setData
     * fills them together before notifyDataSetChanged.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the tab labels when tabLayout.setViewPager reads the adapter.
            return tablist.get(position).title;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // renderSubview runs each time a page is instantiated, before the superclass adds or
            // reattaches that page's fragment.
            renderSubview();
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }

    @Override
    public void onItemClick(DocTabItemFragment.ButtonConfig cfg) {
        onReceiveNativeEvent(cfg.id);
    }

    public void setData(String jdata) {
        // An empty string returns without changing the pages; a null jdata would throw
        // NullPointerException here.
        if (jdata.isEmpty()) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        // Clearing first keeps repeated setData calls from appending a second set of pages.
        mFragments.clear();
        tablist = initTablist(jdata);
        for (DocTabItemFragment.TabItemConfig setting : tablist) {
            mFragments.add(DocTabItemFragment.Create(setting, this));
        }
        mAdapter.notifyDataSetChanged();
        // The adapter must be on the pager before tabLayout.setViewPager, which reads the
        // pager's adapter.
        vp.setAdapter(mAdapter);
        //fragment数据加载完毕后将viewpager关联到对应的tablayout
        tabLayout.setViewPager(vp);

        // After 300 ms the pager switches to index 1, so the second tab, new document, is selected
        // rather than the import tab.
        autoscroll(300);
        Log.d("ReactEventEmitter", "setData==----");
    }

    // 分页实例化时调用，目前为空
    public void renderSubview() {

    }

    /**
     * Builds four fixed tabs: import (ids 1, 2), new document (3, 4, 5, 26), new spreadsheet (7,
     * 8, 9) and new PPT (10, 11). Ids 9 and 11 share the template icon and text but stay distinct,
     * so JavaScript can tell them apart.
     */
    private List<DocTabItemFragment.TabItemConfig> initTablist(String jdata) {
        List<DocTabItemFragment.TabItemConfig> tablist = new ArrayList<>();
        DocTabItemFragment.TabItemConfig tabcfg;

        //set tab 1
        //导入文档
        List<DocTabItemFragment.ButtonConfig> btnlist = new ArrayList<>();
        btnlist.add(DocTabItemFragment.CreateButtonCfg(1, R.drawable.icon_go_filepicker, R.string.import_from_filepicker));
        btnlist.add(DocTabItemFragment.CreateButtonCfg(2, R.drawable.icon_go_import, R.string.import_from_system));

        tabcfg = DocTabItemFragment.CreateTabItemCfg("导入文档", btnlist);
        tablist.add(tabcfg);

        //set tab 2

        //新建文档
        btnlist = new ArrayList<>();
        btnlist.add(DocTabItemFragment.CreateButtonCfg(3, R.drawable.icon_go_blankword, R.string.blank_word));
        btnlist.add(DocTabItemFragment.CreateButtonCfg(4, R.drawable.icon_go_ocr, R.string.ocr_word));
        btnlist.add(DocTabItemFragment.CreateButtonCfg(5, R.drawable.icon_go_img2word, R.string.img_2_word));

        btnlist.add(DocTabItemFragment.CreateButtonCfg(26, R.drawable.icon_go_handwriting, R.string.ocr_handwriting));

        tabcfg = DocTabItemFragment.CreateTabItemCfg("新建文档", btnlist);
        tablist.add(tabcfg);

        //set tab 3
        //新建表格
        btnlist = new ArrayList<>();
        btnlist.add(DocTabItemFragment.CreateButtonCfg(7, R.drawable.icon_go_blankexcel, R.string.blank_excel));
        btnlist.add(DocTabItemFragment.CreateButtonCfg(8, R.drawable.icon_go_img2excel, R.string.img_2_excel));
        btnlist.add(DocTabItemFragment.CreateButtonCfg(9, R.drawable.icon_go_template, R.string.from_template));
        tabcfg = DocTabItemFragment.CreateTabItemCfg("新建表格", btnlist);
        tablist.add(tabcfg);

        //set tab 4
        //新建PPT
        btnlist = new ArrayList<>();
        btnlist.add(DocTabItemFragment.CreateButtonCfg(10, R.drawable.icon_go_blankppt, R.string.blank_ppt));
        btnlist.add(DocTabItemFragment.CreateButtonCfg(11, R.drawable.icon_go_template, R.string.from_template));
        tabcfg = DocTabItemFragment.CreateTabItemCfg("新建PPT", btnlist);
        tablist.add(tabcfg);

        //PDF转换（未加入分页列表）
        btnlist = new ArrayList<>();
        btnlist.add(DocTabItemFragment.CreateButtonCfg(12, R.drawable.icon_go_img2pdf, R.string.img_2_pdf));

        return tablist;
    }
}
