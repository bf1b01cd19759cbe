/*
 * Fragment that renders one tab page of square buttons and forwards taps. Static factories build
 * ButtonConfig and TabItemConfig values, and Create binds a tab config and listener to a new
 * fragment; onCreateView then adds one button per config to the root LinearLayout, and each click
 * hands its ButtonConfig to the listener.
 */
package com.velritec.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velritec.officer.R;

import java.util.List;

public class DocTabItemFragment extends Fragment {

    public interface ItemEventListener {
        public void onItemClick(DocTabItemFragment.ButtonConfig cfg);
    }

    public static class ButtonConfig {
        public int id;      //事件id，需要与js端约定好
        public int imgres;  //图片id
        public int titleres;//标题文字id
    }

    public static class TabItemConfig {
        List<ButtonConfig> btnlist; //按钮配置
        String title;
    }

    ItemEventListener listener;
    TabItemConfig itemcfg;

    public static TabItemConfig CreateTabItemCfg(String title, List<ButtonConfig> btnlist) {
        TabItemConfig cfg = new TabItemConfig();
        cfg.btnlist = btnlist;
        cfg.title = title;

        return cfg;
    }

    public static ButtonConfig CreateButtonCfg(int id, int img, int text) {
        ButtonConfig cfg = new ButtonConfig();
        cfg.id = id;
        cfg.imgres = img;
        cfg.titleres = text;
        return cfg;
    }

    /**
     * onCreateView reads itemcfg and every click calls listener, so both must be set, as this
     * factory does, before the view is created.
     */
    public static DocTabItemFragment Create(TabItemConfig cfg, ItemEventListener listener) {
        DocTabItemFragment item = new DocTabItemFragment();
        item.itemcfg = cfg;
        item.listener = listener;
        return item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ attributes are not applied here; the root
        // must be a LinearLayout because of the cast below.
        View root = inflater.inflate(R.layout.doc_creator_item, null);

        //按钮宽高取容器宽度的四分之一
        int btnWidth = (int) (getContainerWidth() * 0.25);

        LinearLayout rootLayout;
        for (int i = 0; i < itemcfg.btnlist.size(); i++) {
            rootLayout = (LinearLayout) root;

            View button = inflater.inflate(R.layout.doc_creator_item_button, rootLayout, false);
            // Buttons are square at a quarter of the container width, truncated by the int cast: a
            // 993-pixel container gives 248-pixel buttons.
            button.setLayoutParams(new LinearLayout.LayoutParams(btnWidth, btnWidth));

            ImageView imageView = button.findViewById(R.id.imgView);
            TextView textView = button.findViewById(com.priratra.ocr.R.id.textView);

            // Each click listener captures its own final config, so tapping a button reports that
            // button's id.
            final ButtonConfig cfg = itemcfg.btnlist.get(i);
            imageView.setImageResource(cfg.imgres);
            textView.setText(cfg.titleres);
            rootLayout.addView(button);
            //set button event
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(cfg);
                }
            });
        }
        return root;


    }

    private int getContainerWidth() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        //减去页面的边距30（按375宽度换算）
        int containerWidth = (int) ((metrics.widthPixels - (metrics.widthPixels / metrics.density + 0.5f) / 375 * 30 * metrics.density));

        // Subtracts 30 units of a 375-wide design scaled to the screen's dp width: 1080 px at
        // density 3 is 360.5 dp, 360.5/375*30*3 is about 86.5 px, leaving 993.
        return containerWidth;
    }
}
