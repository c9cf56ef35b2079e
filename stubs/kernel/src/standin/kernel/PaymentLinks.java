// Payment links of the banking kernel stand-in: a plain URI, paymentrequest:?name=..&iban=..&amount=..&currency=..&reason=..,
// written by createPaymentURL and read back by parsePaymentURL (null for anything else).
package standin.kernel;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import de.veldadex.kernel.banking.Payment;
import de.veldadex.kernel.banking.Value;

final class PaymentLinks {
    private static final String SCHEME = "paymentrequest:?";

    private PaymentLinks() {
    }

    static String create(String name, String iban, BigDecimal amount, String currency, String reason) {
        return SCHEME + "name=" + encode(name) + "&iban=" + encode(iban) + "&amount=" + amount.toPlainString() + "&currency=" + encode(currency)
                + "&reason=" + encode(reason);
    }

    static Payment parse(String url) {
        if (url == null || !url.startsWith(SCHEME)) return null;
        Map<String, String> fields = new HashMap<>();
        for (String pair : url.substring(SCHEME.length()).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) fields.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(fields.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return null;
        }
        return new Payment(fields.getOrDefault("name", ""), fields.getOrDefault("iban", ""), "",
                new Value(Transactions.decimal(amount), fields.getOrDefault("currency", "")), fields.getOrDefault("reason", ""), null, null, null, "");
    }

    private static String encode(String text) {
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }
}
