/*
 * Holds the resultStatus and result entries of a payment result map as raw strings; a null map
 * leaves both fields null.
 */
package amaq.tinymed.uitl;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus（9000 成功，6001 取消）与 result
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
