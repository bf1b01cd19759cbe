/*
 * Shows a non-cancelable message dialog in one of four layouts, filled from public fields the
 * caller sets before showing it. showForCode keeps one dialog per message id in a static map, and
 * show builds an untracked dialog with the standard title from any message object. A button click
 * dismisses first and then reports to the inherited listener. A dialog set up with configureChain
 * instead opens a second dialog on cancel and forwards that dialog's result to its own listener.
 */
package app.dialog;

import callback.ActionListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priratra.globallibs.ui.UiUtils;

import java.util.HashMap;

import app.util.StringUtils;

import app.res.StringIds;
import app.res.StringRes;

import app.res.LayoutIds;
import app.res.IdIds;
import app.res.StyleIds;

import base.BaseDialogFragment;

public class AlertDialogFragment extends BaseDialogFragment {
    View rootView;
    /**
     * Keyed by the message id passed to showForCode. An entry is put after each show and nothing
     * here removes it, so the same id later finds and reuses that stored dialog.
     */
    static HashMap openDialogs = new HashMap<>();
    public String title;
    public String message;
    public String positiveText, negativeText;
    /**
     * When true, applyLineLimit caps the message to one line after the content is bound.
     */
    public boolean singleLine;
    /**
     * Set only by configureChain. When true, cancel opens a follow-up dialog built from the
     * pending texts instead of calling onCancel.
     */
    public boolean chained = false;
    public String pendingMessage, pendingPositive, pendingNegative;
    /**
     * Values 2, 3 and 4 pick the matching dialog_message_style layout in onCreateView; 1 and any
     * other value use dialog_message.
     */
    int layoutType = 1;

    public AlertDialogFragment() {

    }

    public AlertDialogFragment(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleIds.LoadingDialog);
        // With cancel disabled, back and outside touches do not close the dialog, so only the
        // buttons or code do.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layoutType == 2) {
            rootView = inflater.inflate(LayoutIds.dialog_message_style2, null);
        } else if (layoutType == 3) {
            rootView = inflater.inflate(LayoutIds.dialog_message_style3, null);
        } else if (layoutType == 4) {
            rootView = inflater.inflate(LayoutIds.dialog_message_style4, null);
        } else {
            rootView = inflater.inflate(LayoutIds.dialog_message, null);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindContent();
    }

    /**
     * The title and cancel views are null-checked, so a layout may omit them; the message and OK
     * views are used unchecked, so every layout must have tv_message and tv_ok. A null title hides
     * tv_title, while an empty positiveText keeps the layout's own label.
     */
    void bindContent() {

        TextView tv_title = rootView.findViewById(IdIds.tv_title);
        TextView tv_message = rootView.findViewById(IdIds.tv_message);
        TextView tv_negative = rootView.findViewById(IdIds.tv_cancel);
        TextView tv_positive = rootView.findViewById(IdIds.tv_ok);

        if (!StringUtils.isEmpty(positiveText)) {
            tv_positive.setText(positiveText);
        }

        tv_message.setText(message);

        if (tv_title != null) {
            if (title != null) {
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
            }
        }

        if (tv_negative != null) {
            if (!StringUtils.isEmpty(negativeText)) {
                tv_negative.setText(negativeText);
            }
            tv_negative.setOnClickListener(this::onCancelClicked);
        }

        tv_positive.setOnClickListener(this::onPositiveClicked);
        applyLineLimit();

    }

    void applyLineLimit() {
        if (singleLine) {
            TextView tv_message = rootView.findViewById(IdIds.tv_message);

            tv_message.setLines(1);

        }
    }

    /**
     * When chained, the listener is not called here; the follow-up dialog's buttons reach it
     * instead.
     */
    private void onCancelClicked(View view) {
        dismissDialog();

        if (chained == false) {
            if (listener != null)
                listener.onCancel();
        } else {
            showChainedDialog();
        }
    }

    private void onPositiveClicked(View view) {
        dismissDialog();

        if (listener != null)
            listener.onConfirm();
    }

    /**
     * Example: a second call with the same id finds the first dialog in openDialogs, passes it to
     * removeDialog and shows that same instance again instead of building a new one. The title
     * stays null, so bindContent hides it.
     */
    public static void showForCode(Activity activity, int messageId) {
        if (UiUtils.isActivityGone(activity)) {
            return;
        }

        AlertDialogFragment dlg = null;

        if (openDialogs.containsKey(messageId)) {
            dlg = (AlertDialogFragment) openDialogs.get(messageId);
            removeDialog(dlg);
        }

        if (dlg == null) {
            dlg = new AlertDialogFragment(3);
            dlg.title = null;
            dlg.message = StringRes.getString(messageId);

        }
        dlg.showDialog(activity);
        openDialogs.put(messageId, dlg);
    }

    /**
     * Unlike showForCode, each call builds a fresh dialog and does not record it, so nothing links
     * repeated calls.
     */
    public static void show(Activity activity, Object message) {

        if (UiUtils.isActivityGone(activity)) {
            return;
        }

        AlertDialogFragment dlg = new AlertDialogFragment(3);

        dlg.title = StringRes.getString(StringIds.dialog_title);
        dlg.message = ToastUtils.resolveMessage(message);
        dlg.showDialog(activity);
    }

    public void configureChain(String message, String positive, String negative) {
        chained = true;
        pendingMessage = message;
        pendingPositive = positive;
        pendingNegative = negative;
    }

    /**
     * The follow-up uses layout 1. Its listener reads this fragment's listener field at click
     * time, so the result reaches whoever is set on the first dialog.
     */
    void showChainedDialog() {
        AlertDialogFragment dlg = new AlertDialogFragment(1);
        dlg.message = pendingMessage;
        dlg.positiveText = pendingPositive;
        dlg.negativeText = pendingNegative;
        dlg.showDialog(requireActivity());
        dlg.listener = new ActionListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };

    }
}
