/*
 * Bottom sheet offering two choices and a cancel row, reporting 0, 1 or onCancel through an
 * InputCallback. Only one sheet can be open at a time: show does nothing while the static instance
 * is set. hide, onDismiss and onCancel clear that instance so the next show can open a new sheet.
 * Showing and hiding go through BaseFragmentDialog.safeShow and safeHide.
 */
package com.priratra.globallibs.ui.dialog.filepicker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.priratra.globallibs.R;
import callback.InputCallback;
import com.priratra.globallibs.base.BaseFragmentDialog;

public class FileChooser extends BottomSheetDialogFragment {

    private static final String TAG = "filechooser_dialog";
    /**
     * Public so show can set it after construction; it is null on a sheet the framework recreated.
     */
    public InputCallback<Integer> listener;
    /**
     * Set by show, cleared by hide, onDismiss and onCancel; while non-null it blocks further
     * shows.
     */
    static FileChooser instance;

    private View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.FilePickerBottomSheet);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, and kept in view so initUI can find the option rows.
        view = inflater.inflate(R.layout.filechooser, null);
        initUI();
        return view;
    }

    void initUI() {
        // Picking an option reports 0 or 1 but leaves the sheet open. Closing it is left to the
        // listener. A sheet the framework recreated has no listener.
        view.findViewById(R.id.ll_chooser0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onResult(0);
                }
            }
        });

        view.findViewById(R.id.ll_chooser1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onResult(1);
                }
            }
        });

        view.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides before reporting, so the listener can open another chooser right away. A
                // recreated sheet is not the instance and closes itself.
                if (instance == FileChooser.this) {
                    hide();
                } else {
                    BaseFragmentDialog.safeHide(FileChooser.this);
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    @Override
    public void onDismiss(@NonNull final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal frees the slot, even one that did not go through hide.
        instance = null;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Back press or an outside tap cancels the sheet; clearing here covers that path as well.
        instance = null;
    }

    public static void show(AppCompatActivity act, InputCallback<Integer> listener) {
        // A second call while a sheet is open is ignored, and its listener never receives a
        // result.
        if (instance != null) {
            return;
        }
        instance = new FileChooser();
        instance.listener = listener;
        BaseFragmentDialog.safeShow(act, instance);
    }

    public static void hide() {
        if (instance == null) {
            return;
        }
        BaseFragmentDialog.safeHide(instance);
        instance = null;
    }
}
