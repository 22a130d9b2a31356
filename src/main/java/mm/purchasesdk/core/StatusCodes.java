package mm.purchasesdk.core;

/**
 * The code of the SDK's current request, and what each code means.
 */
public final class StatusCodes {
    public static final int NO_NETWORK = 200;
    public static final int BAD_REQUEST = 401;
    public static final int NOT_PAID = 402;
    public static final int NOT_BOUGHT = 403;

    private static int statusCode = 0;

    public static int getStatusCode() {
        return statusCode;
    }

    public static void setStatusCode(int code) {
        statusCode = code;
    }

    public static String getReason(int code) {
        switch (code) {
            case 0: return "成功";
            case 100: return "初始化成功";
            case 101: return "查询成功";
            case 102: return "订购成功";
            case 104: return "鉴权成功";
            case 240: return "需要输入验证码或支付密码";
            case 254: return "会话已过期，重新初始化";
            case NO_NETWORK: return "网络不可用";
            case BAD_REQUEST: return "请求无效";
            case NOT_PAID: return "订购未支付";
            case NOT_BOUGHT: return "未订购该商品";
            default: return "未知错误";
        }
    }
}
