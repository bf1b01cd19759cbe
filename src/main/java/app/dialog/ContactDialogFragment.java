/*
 * Shows a non-cancelable dialog with three tappable texts and reports choices through the public
 * listener, which the caller must set before any tap. onCreateView inflates the layout and
 * onViewCreated then calls bindViews, so rootView is set before bindViews reads it. Cancel
 * dismisses the dialog and reports 1. Confirm reports 2 and leaves the dialog open. The
 * customer-service text opens CustomerServiceActivity on the host activity.
 */
package app.dialog;

import callback.BoolCallback;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.priratra.globallibs.ui.activities.CustomerServiceActivity;

import app.res.LayoutIds;
import app.res.IdIds;
import app.res.StyleIds;

import base.BaseDialogFragment;

public class ContactDialogFragment extends BaseDialogFragment {

    public ContactDialogFragment() {

    }

    View rootView;

    public BoolCallback listener;

    private void onFirstOptionClicked(View view) {
        dismissDialog();
        // Dismisses before notifying, so the listener runs with the dialog already closing.
        listener.onSelected(1);
    }

    private void onSecondOptionClicked(View view) {
        // Unlike the first option, this does not dismiss; the listener decides whether the dialog
        // closes.
        listener.onSelected(2);
    }

    private void onServiceClicked(View view) {
        CustomerServiceActivity.start(getHostActivity());
    }

    void bindViews() {
        TextView tvCancel = rootView.findViewById(IdIds.tv_cancel);
        TextView tvConfirm = rootView.findViewById(IdIds.tv_confirm);
        TextView tvCustomerService = rootView.findViewById(IdIds.tv_customer_service);

        tvCustomerService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tvCancel.setOnClickListener(this::onFirstOptionClicked);
        tvConfirm.setOnClickListener(this::onSecondOptionClicked);
        tvCustomerService.setOnClickListener(this::onServiceClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleIds.DialogStyle);
        // Back presses and outside taps do not close it; only the dialog's own handlers or the
        // restore check below do.
        setCancelable(false);
        // Restored by the system after its activity was recreated: the listener its caller set is
        // gone, so the dialog closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.dialog_contact, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }
}
