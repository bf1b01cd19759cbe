/*
 * Full-screen dialog that shows an app name and image, action buttons and a two-level list, where
 * each ProductInfo becomes a numbered category row with its own nested list of text items. The
 * caller sets the static imageResId and sheetItems before the view is created, because bindViews
 * reads them. The inherited listener must be set before the dismiss button is tapped.
 * onViewCreated pads the root by the system bar insets, then runs bindViews, which wires the
 * buttons and builds the outer RecyclerView. Window animations are turned off in both onCreateView
 * and onResume.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import model.ProductInfo;

import app.util.ClientParams;

import app.util.AppUtils;
import app.res.LayoutIds;
import app.res.IdIds;

import base.BaseFullScreenDialog;

public class ToolListFragment extends BaseFullScreenDialog {
    View rootView;
    RecyclerView recyclerView;
    /**
     * Static, so the value is shared by every ToolListFragment and persists across instances until
     * replaced.
     */
    public static int imageResId;
    public static ProductInfo[] sheetItems;

    private void onDismissClicked(View view) {
        dismissDialog();
        // Dismisses first, then calls onConfirm; listener must be non-null here.
        listener.onConfirm();
    }

    @Override
    protected boolean onBackPressed() {
        // Back opens the page through ClientParams before the base class handles the press, and
        // the base result is returned unchanged.
        ClientParams.openPage(requireActivity());
        return super.onBackPressed();
    }

    public void setupRecycler() {
        Activity activity = requireActivity();
        // A single-column vertical StaggeredGridLayoutManager lays the rows out as a plain
        // vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView = rootView.findViewById(IdIds.tool_list);
        recyclerView.setLayoutManager(layoutManager);
        // A null sheetItems gives an empty list, because CategoryAdapter counts a null array as
        // zero items.
        CategoryAdapter adapter = new CategoryAdapter(activity, sheetItems);
        recyclerView.setAdapter(adapter);
    }

    void bindViews() {
        Activity activity = requireActivity();

        rootView.findViewById(IdIds.btn_open).setOnClickListener(view -> ClientParams.openPage(activity));
        rootView.findViewById(IdIds.btn_dismiss).setOnClickListener(this::onDismissClicked);

        rootView.findViewById(IdIds.btn_feedback).setOnClickListener(view -> ServiceLauncher.getInstance().launchFeedback(activity));
        rootView.findViewById(IdIds.btn_support)
                .setOnClickListener(
                        view -> ServiceLauncher.getInstance().launchSupport(activity)
                );
        ((TextView) rootView.findViewById(IdIds.tv_app_name)).setText(AppUtils.getAppName());
        ((ImageView) rootView.findViewById(IdIds.iv_app_image)).setImageResource(imageResId);
        setupRecycler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_tool_list, container, false);
        // getDialog() and its window can be null when the fragment is not shown as a dialog; the
        // check skips the call then.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(0);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume, so the zero-animation setting is back in place every time the
        // fragment resumes.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(0);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 按系统栏尺寸设置内边距
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Padding equals the system bar insets, keeping content out from under the status and
            // navigation bars; returning windowInsets lets child views see the insets too.
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });
        bindViews();
    }

    // 单个分类的适配器
    public static class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * One row per ProductInfo; the array reference is stored as given.
         */
        private final ProductInfo[] products;
        private final Activity activity;

        public CategoryAdapter(Activity activity, ProductInfo[] categories) {
            this.activity = activity;
            this.products = categories;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.item_category, parent, false);
            // An anonymous ViewHolder is enough, because binding looks views up by id on itemView
            // each time.
            return new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;

            ProductInfo productInfo = products[position];

            TextView categoryTitle = view.findViewById(IdIds.tv_title);
            // 设置子项列表（纵向排列）
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                    1, StaggeredGridLayoutManager.VERTICAL
            );
            // Each bind builds a new layout manager and TextItemAdapter for the nested list,
            // replacing whatever the recycled row showed before.
            RecyclerView itemRecyclerView = view.findViewById(IdIds.item_list);
            itemRecyclerView.setLayoutManager(layoutManager);

            TextItemAdapter adapter = new TextItemAdapter(productInfo.getItems());
            itemRecyclerView.setAdapter(adapter);
            // Titles are numbered from 1: position 0 with title "Tools" reads "1.Tools".
            categoryTitle.setText((position + 1) + "." + productInfo.getTitle());
        }

        @Override
        public int getItemCount() {
            // A null array counts as 0 rows.
            return products == null ? 0 : products.length;
        }
    }

    // 子项适配器（文本项）
    public static class TextItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] items;

        public TextItemAdapter(String[] items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.item_text, parent, false);
            return new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            TextView textView = view.findViewById(IdIds.tv_item);
            textView.setText(items[position]);
        }

        @Override
        public int getItemCount() {
            // Unlike CategoryAdapter, this requires a non-null items array.
            return items.length;
        }
    }
}
