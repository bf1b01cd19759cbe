/*
 * Shows a notice that the account being bound is already registered, with wording picked by the
 * login type in its arguments. newInstance stores the type, updateMessage reads it once the view
 * exists, and both buttons close the dialog and report cancel to the inherited listener.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseDialogFragment;

import com.velritec.officer.databinding.AlreadyRegisteredBinding;

public class AlreadyRegisteredFragment extends BaseDialogFragment {
    private AlreadyRegisteredBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system after its activity was recreated: the listener its caller set is
        // gone, so the dialog closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AlreadyRegisteredBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateMessage();
        bindListeners();
    }

    private void updateMessage() {
        // Without arguments the layout's own message text is kept.
        if(getArguments() == null){
            return;
        }
        // Type 2 selects the first message; any other value, including the default 4 when the key
        // is missing, selects the second.
        int loginType = getArguments().getInt("type", 4);
        if (loginType == 2) {
            binding.tvMessage.setText("该手机号已注册，如需继续绑定请更换手机号或联系客服");
        }else{
            binding.tvMessage.setText("该微信号已注册，如需继续绑定请更换微信或联系客服");
        }
    }

    private void bindListeners() {
        binding.btnOk.setOnClickListener(this::onOkClicked);
        binding.btnCancel.setOnClickListener(this::onCancelClicked);
    }

    /**
     * OK and cancel behave identically: both dismiss first, then call onCancel on the inherited
     * listener.
     */
    private void onOkClicked(View v) {
        dismissDialog();
        listener.onCancel();
    }

    private void onCancelClicked(View v) {
        dismissDialog();
        listener.onCancel();
    }

    /**
     * The type goes into the arguments bundle under the key type, which is where updateMessage
     * reads it back.
     */
    public static AlreadyRegisteredFragment newInstance(int loginType) {
        AlreadyRegisteredFragment fragment = new AlreadyRegisteredFragment();
        Bundle args = new Bundle();
        args.putInt("type", loginType);
        fragment.setArguments(args);
        return fragment;
    }

}
