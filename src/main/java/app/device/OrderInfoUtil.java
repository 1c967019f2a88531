package app.device;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Builds the Alipay app-pay order string: the order parameters, then their RSA signature.
 */
public class OrderInfoUtil {

    /** Pay type of the one-month VIP. */
    public static final int PAY_TYPE_MONTH = 1;

    /**
     * The order parameters for the given pay type (1 = one month, any other = permanent).
     */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, int payType) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("app_id", appId);
        params.put("biz_content", buildBizContent(payType));
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    private static String buildBizContent(int payType) {
        JSONObject biz = new JSONObject();
        try {
            biz.put("out_trade_no", getOutTradeNo());
            if (payType == PAY_TYPE_MONTH) {
                biz.put("total_amount", "6.00");
                biz.put("subject", "灵动小组件月度会员");
            } else {
                biz.put("total_amount", "18.00");
                biz.put("subject", "灵动小组件永久会员");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return biz.toString();
    }

    // Time of day plus a random number, unique enough for one user's orders.
    private static String getOutTradeNo() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return time + Math.abs(new Random().nextInt() % 100000);
    }

    /**
     * key=value pairs in the map's order, each value URL-encoded, joined by "&".
     */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * Signs the pairs sorted by key (values not encoded) and returns "sign=" plus the encoded
     * signature; a key that cannot sign gives an empty signature.
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(key).append('=').append(map.get(key));
        }
        String sign = RsaSigner.sign(content.toString(), rsaKey, rsa2);
        return "sign=" + encode(sign == null ? "" : sign);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
