// Stand-in for Play Billing: its BillingResult constants.
package z1;

import com.android.billingclient.api.BillingResult;

public final class n_2 {
    public static final BillingResult
            b = of(-2), // acknowledge not supported
            f = of(5), // sku type empty
            g = of(-2), // extra buy params not supported
            h = of(-2), // offer id tokens not supported
            i = of(5), // invalid purchase token
            k = of(0), // OK
            l = of(-1), // service disconnected
            m = of(-3), // service timeout
            n = of(-2), // subscriptions not supported
            o = of(-2); // multi-item buys not supported

    static BillingResult of(int code) {
        BillingResult result = new BillingResult();
        result.a = code;
        return result;
    }
}
