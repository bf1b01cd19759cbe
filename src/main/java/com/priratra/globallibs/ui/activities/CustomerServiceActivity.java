/*
 * Shows the help screen: a list of frequent questions loaded from kf files, buttons into chat,
 * feedback and a service launcher, and optional model information. The ViewModel starts loading
 * the question list from AppConfig.kfConfigFile as soon as it is built and posts the "hot" array
 * or the error into LiveData, which onCreate observes to fill the adapter or show a toast. Tapping
 * a question loads that question's reply text by row index, and QuestionReplyCallback shows it in
 * a dialog.
 */
package com.priratra.globallibs.ui.activities;

import app.dialog.ServiceLauncher;
import app.dialog.LoadingDialogFragment;
import app.dialog.ToastUtils;

import adapters.HotQuestionAdapter;

import callback.ResultCallback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import org.json.JSONArray;
import org.json.JSONObject;

import core.KfFileLoader;
import app.account.AppConfig;
import app.util.AppUtils;

import app.account.WechatLogin;

import com.priratra.globallibs.databinding.ActivityCustomerServiceBinding;

import base.BaseActivity;

public class CustomerServiceActivity extends BaseActivity {

    private ActivityCustomerServiceBinding binding;
    /**
     * Both flags are static and read only in onCreate, so they take effect only if set before the
     * screen is created.
     */
    public static boolean showServiceButton = true;
    public static boolean showModelInfo = false;

    private CustomerServiceViewModel viewModel;
    private HotQuestionAdapter hotAdapter;

    public static void start(Context context) {
        // When useFeedbackOnly() is true, this method opens the feedback screen and not this
        // activity.
        if (AppUtils.useFeedbackOnly()) {
            FeedBackV2Activity.start(context);
        } else {
            Intent intent = new Intent(context, CustomerServiceActivity.class);
            context.startActivity(intent);
        }
    }


    public static void loadKfFile(String fileName, final ResultCallback listener) {
        String key = "kf/" + fileName + ".txt";
        KfFileLoader.loadText(key, listener);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onServiceClick(View view) {
        ServiceLauncher.getInstance().launch(this);
    }

    private void initHotList() {
        binding.rvHotQuestions.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty array; rows appear only once the ViewModel posts the
        // hot list.
        hotAdapter = new HotQuestionAdapter(new JSONArray(), (question, index) -> {
            onQuestionClick(question, index);
        });
        binding.rvHotQuestions.setAdapter(hotAdapter);
    }

    private void onQuestionClick(String question, int index) {
        // The loading dialog is shown before the request; QuestionReplyCallback dismisses it on
        // both success and failure.
        LoadingDialogFragment.showWithTimeout(this, 3000);
        // The row index becomes the file name, so row 3 reads the key "kf/3.txt".
        loadKfFile("" + index, new QuestionReplyCallback(this, question));
    }


    private void onHeaderChatClick(View v) {
        ChatActivity.startChat(this);
    }

    private void onFooterChatClick(View v) {
        ChatActivity.startChat(this);
    }

    private void onFeedbackV2Click(View v) {
        FeedBackV2Activity.start(this);
    }

    private void updateHotList(JSONArray hot) {
        hotAdapter.setData(hot);
    }

    private void bindClickListeners() {
        binding.btnChatTop.setOnClickListener(this::onHeaderChatClick);
        binding.btnChatBottom.setOnClickListener(this::onFooterChatClick);
        binding.btnFeedback.setOnClickListener(this::onFeedbackV2Click);
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.btnService.setOnClickListener(this::onServiceClick);
    }


    private void observeData() {
        // With this activity as owner, values arrive only while it is started, and the last list
        // is delivered again after a rotation because the ViewModel outlives the activity.
        viewModel.hotList.observe(this, hot -> updateHotList((JSONArray) hot));
        viewModel.errorData.observe(this, ToastUtils::showError);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCustomerServiceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupTitleBar(true, binding.titleBar);

        // ViewModelProvider returns the same ViewModel across configuration changes, so the
        // question list is loaded once rather than on every recreation.
        viewModel = new ViewModelProvider(this).get(CustomerServiceViewModel.class);

        if (showServiceButton) {
            binding.btnService.setVisibility(View.VISIBLE);
        } else {
            binding.btnService.setVisibility(View.GONE);
        }

        String wxcode = WechatLogin.getInstance().buildVersionInfo();
        binding.tvWechatId.setText(wxcode);

        if (showModelInfo) {
            String aiName = getIntent().getStringExtra("aiName");
            String aiNumber = getIntent().getStringExtra("aiNumber");
            // If either extra is missing or empty, a fixed default model text is shown instead of
            // the passed values.
            if (aiName == null || aiName.isEmpty() || aiNumber == null || aiNumber.isEmpty()) {
                binding.tvModelInfo.setText("模型名称: 文心大模型算法-2\n备案号: 网信算备110108645502801230043号");
            } else {
                binding.tvModelInfo.setText("模型名称: " + aiName + "\n备案号: " + aiNumber);
            }
        } else {
            binding.tvModelInfo.setVisibility(View.GONE);
        }

        initHotList();
        bindClickListeners();
        observeData();
    }

    public static class CustomerServiceViewModel extends ViewModel {
        /**
         * Both are filled from the loader's callback with postValue, which may be called from any
         * thread; observers get the value on the main thread.
         */
        public MutableLiveData hotList = new MediatorLiveData();
        public MutableLiveData errorData = new MutableLiveData();

        public CustomerServiceViewModel() {
            loadHotQuestions();
        }

        public void loadHotQuestions() {
            String key = "kf/" + AppConfig.kfConfigFile;
            KfFileLoader.loadJson(key, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResult((JSONObject) result);
                }

                @Override
                public void onFailure(Object error) {
                    errorData.postValue(error);
                }

                public void handleResult(JSONObject data) {
                    // A null result, or one without a "hot" array, posts nothing, so the list
                    // stays empty and no error is shown.
                    if (data != null) {
                        JSONArray hot = data.optJSONArray("hot");
                        if (hot != null) {
                            hotList.postValue(hot);
                        }
                    }
                }
            });
        }
    }
}
