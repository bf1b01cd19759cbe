/*
 * Maps numeric result codes to named states, some sent by the server and some (10008 to 10010) set
 * locally by ApiClient for transport and parse failures. Each state can also be mapped to a
 * message string id.
 */
package app.net;

import app.res.StringIds;

/**
 * 结果状态.
 */
public enum ResultCode {
    AUTH_ERR(403), // 授权错误
    REQ_TOO_MUCH_ERR(408), // 请求过多
    REQ_PATH_ERR(409), // 请求路径错误
    VCODE_ERR(503), // 验证码错误
    PHONE_NOT_EXIST(505), // 手机不存在
    PHONE_BIND_ERR(506), // 手机绑定错误
    WEXIN_NOT_BIND(602),   // 微信没绑定
    CONSUME_LACKING(50001),   // 消耗余额不足

    NETWORK_ERR(10008), JSON_ERR(10009), IO_ERR(10010),
    ERR(404),    // 404错误
    OK(0);

    private int code;

    ResultCode(int code) {
        this.code = code;
    }

    /**
     * Linear search over all constants. A code with no match, such as 500, returns null, so
     * callers must handle null.
     */
    public static ResultCode fromCode(int code) {
        ResultCode[] values = values();
        for (ResultCode value : values) {
            if (value.getCode() == code) { return value; }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    /**
     * ERR, OK and any state not listed fall through to the too-many-requests message.
     */
    public int getMessageRes() {
        if (this == AUTH_ERR) { return StringIds.error_auth; }
        if (this == REQ_TOO_MUCH_ERR) { return StringIds.error_req_too_much; }
        if (this == REQ_PATH_ERR) { return StringIds.error_req_path; }
        if (this == VCODE_ERR) { return StringIds.error_vcode; }
        if (this == PHONE_NOT_EXIST) { return StringIds.error_phone_not_exist; }
        if (this == PHONE_BIND_ERR) { return StringIds.error_phone_bind; }
        if (this == WEXIN_NOT_BIND) { return StringIds.error_weixin_not_bind; }
        if (this == CONSUME_LACKING) { return StringIds.error_consume_lacking; }
        if (this == NETWORK_ERR) { return StringIds.error_network; }
        if (this == JSON_ERR) { return StringIds.error_json; }
        if (this == IO_ERR) { return StringIds.error_io; }
        return StringIds.error_req_too_much;
    }

}
