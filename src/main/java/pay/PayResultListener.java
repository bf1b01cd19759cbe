package pay;

// 支付结果监听器
public interface PayResultListener {

    // 支付成功
    void onSuccess(String message);

    // 支付失败
    void onFailure(int code);

}
