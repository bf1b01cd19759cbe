/*
 * Lets the caller pick sort, layout and header/footer options for a sheet, keeping the choices in
 * public int fields that the caller reads after the listener fires. Before showing, the caller
 * sets either sheetInfo, a JSON object with activeSheetIndex and sheetNames, or sheetFile, which
 * is used only when sheetInfo is null. bindViews runs from onViewCreated, picks the sheet name and
 * wires the listeners. Done dismisses and calls onSelected(0); the reset icon dismisses and calls
 * onReset(null).
 */
package app.dialog;

import callback.BoolCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import app.res.LayoutIds;
import app.res.IdIds;
import app.res.StyleIds;

import base.BaseDialogFragment;

import app.media.FileInfo;

public class SheetPickerDialogFragment extends BaseDialogFragment {
    View rootView;

    public FileInfo sheetFile;
    public JSONObject sheetInfo;
    /**
     * The second sort button sets 1 and the first sets 2, so the default equals the first button's
     * value.
     */
    public int sortOrder = 2;
    public int layoutMode = 0;
    public int includeHeader = 0;
    public int includeFooter = 0;

    /**
     * Stays -1 when sheetInfo is null; otherwise bindViews sets it from the JSON, defaulting to 0.
     */
    public int activeSheetIndex = -1;
    public BoolCallback listener;

    //布局选项监听器
    private void onLayoutModeChanged(RadioGroup radioGroup, int checkedId) {
        // Ids other than the two known buttons leave layoutMode unchanged.
        if (checkedId == IdIds.rb_layout_first) {
            layoutMode = 0;
        } else if (checkedId == IdIds.rb_layout_second) {
            layoutMode = 1;
        }
    }

    private void onHeaderToggled(CompoundButton compoundButton, boolean isChecked) {
        includeHeader = isChecked ? 0 : 1;
    }

    private void onFooterToggled(CompoundButton compoundButton, boolean isChecked) {
        // Checked gives 1, unchecked 0.
        includeFooter = isChecked ? 1 : 0;
    }

    //排序选项监听器
    private void onSortChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == IdIds.rb_sort_first) {
            sortOrder = 2;
        } else if (checkedId == IdIds.rb_sort_second) {
            sortOrder = 1;
        }
    }

    //完成按钮监听器
    private void onApplyClicked(View view) {
        // The listener receives only 0; the chosen options stay in the public fields for the
        // caller to read.
        dismissDialog();
        if (listener != null) {
            listener.onSelected(0);
        }
    }

    //重置按钮监听器
    private void onResetClicked(View view) {
        dismissDialog();
        if (listener != null) {
            listener.onReset(null);
        }
    }


    void bindViews() {
        TextView tvSheetName = rootView.findViewById(IdIds.tv_sheet_name);
        ImageView ivReset = rootView.findViewById(IdIds.iv_reset);
        Button btnDone = rootView.findViewById(IdIds.btn_done);

        RadioGroup rgSort = rootView.findViewById(IdIds.rg_sort);
        RadioGroup rgLayout = rootView.findViewById(IdIds.rg_layout);

        CheckBox cbHeader = rootView.findViewById(IdIds.cb_header);
        CheckBox cbFooter = rootView.findViewById(IdIds.cb_footer);

        // Without sheetInfo, sheetFile must be non-null. The three option rows are hidden
        // and get no listeners, so their fields keep their defaults.
        if (sheetInfo == null) {
            tvSheetName.setText(sheetFile.fileName);

            rootView.findViewById(IdIds.layout_mode_row).setVisibility(View.GONE);
            rootView.findViewById(IdIds.header_row).setVisibility(View.GONE);
            rootView.findViewById(IdIds.footer_row).setVisibility(View.GONE);
        } else {
            // optInt returns 0 when the key is missing or its value is not a number.
            activeSheetIndex = sheetInfo.optInt("activeSheetIndex", 0);
            JSONArray sheetNames = sheetInfo.optJSONArray("sheetNames");
            if (sheetNames != null && sheetNames.length() > 0) {
                // optString returns an empty string for an out-of-range index; for example,
                // activeSheetIndex 3 with two names shows a blank title.
                String activeSheetName = sheetNames.optString(activeSheetIndex);
                tvSheetName.setText(activeSheetName);
            }

            rgLayout.setOnCheckedChangeListener(this::onLayoutModeChanged);
            cbHeader.setOnCheckedChangeListener(this::onHeaderToggled);
            cbFooter.setOnCheckedChangeListener(this::onFooterToggled);
        }

        // Sort, Done and Reset are wired in both branches.
        rgSort.setOnCheckedChangeListener(this::onSortChanged);
        btnDone.setOnClickListener(this::onApplyClicked);
        ivReset.setOnClickListener(this::onResetClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleIds.DialogStyle);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.dialog_sheet_picker, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }
}
