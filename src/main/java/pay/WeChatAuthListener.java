package pay;

// 微信授权结果监听器
public interface WeChatAuthListener {

    // 授权成功
    void onSuccess(String authCode);

    // 授权失败
    void onFailure(String reason);

}
