/*
 * Shows one bottom-anchored, full-width, non-cancelable dialog at a time, tracked in the static
 * instance field; it rotates two storage images and routes taps to an ActionListener. show creates
 * the fragment, stores the listener and hands the fragment to the activity's support fragment
 * manager. The click handlers only call the listener and never close the dialog, so closing is
 * left to dismissInstance or the caller. onDestroy clears instance, which lets a later show create
 * a new dialog.
 */
package app.dialog;

import callback.ActionListener;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.priratra.globallibs.ui.ImageCarousel;

import java.util.Arrays;
import java.util.List;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.IdIds;

public class ScopedStorageDialogFragment extends DialogFragment {

    private View rootView;

    /**
     * Set by show and cleared by dismissInstance or when the fragment is destroyed. While it is
     * non-null, show does nothing.
     */
    static ScopedStorageDialogFragment instance;

    /**
     * Null-checked in every handler, so taps after it is cleared do nothing.
     */
    ActionListener listener;
    ImageCarousel imageCarousel;

    public static void dismissInstance() {
        if (instance == null) {
            return;
        }
        // Uses dismiss(), which commits normally and so expects the host activity not to have
        // saved its state yet.
        instance.dismiss();
        instance = null;
    }

    /**
     * Tapping the image has the same effect as the OK button.
     */
    private void onImageClicked(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onOkClicked(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onCloseClicked(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public static void show(AppCompatActivity activity, ActionListener listener) {
        if (ScopedStorageDialogFragment.instance != null) {
            return;
        }

        // instance is assigned before show, so a second call arriving before the fragment is added
        // returns early instead of adding another fragment.
        ScopedStorageDialogFragment.instance = new ScopedStorageDialogFragment();
        instance.setListener(listener);
        instance.show(
                activity.getSupportFragmentManager(),
                "scopestorage dialog"
        );
    }

    void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog);
        setCancelable(false);
        // Restored by the system after its activity was recreated: the listener its caller set is
        // gone, so the dialog closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears only when the destroyed fragment is still the tracked one, so destroying an older
        // fragment cannot null a newer dialog's reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.dialog_scoped_storage, null);
        rootView.findViewById(IdIds.iv_storage).setOnClickListener(this::onImageClicked);
        rootView.findViewById(IdIds.btn_ok).setOnClickListener(this::onOkClicked);
        rootView.findViewById(IdIds.btn_close).setOnClickListener(this::onCloseClicked);

        imageCarousel = new ImageCarousel();
        // The interval list and the image list both have two entries.
        List<Integer> intervalMillis = Arrays.asList(1000, 3000);
        List<Integer> imageResIds = Arrays.asList(
                DrawableIds.storage_image_1,
                DrawableIds.storage_image_2
        );
        // Cycles the two storage images in the same view that onImageClicked listens on.
        imageCarousel.start(this, (ImageView) rootView.findViewById(IdIds.iv_storage), intervalMillis, imageResIds);
        return rootView;
    }

    @Override
    public void onStart() {
        // Window settings go in onStart because the dialog's window exists by then; bottom gravity
        // with full width and WRAP_CONTENT height makes a panel along the screen's lower edge.
        super.onStart();
        // 初始化Window
        Window window = getDialog().getWindow();
        // 设置背景色
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorIds.dialog_background)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = window.getAttributes();
        // 处于屏幕底部
        params.gravity = Gravity.BOTTOM;
        // 设置宽高
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }
}
