// Helpers of the banking kernel stand-in: amounts between BigDecimal and the kernel's Decimal, and the
// similarity of two transactions (same amount and currency, same counterparty text).
package standin.kernel;

import java.math.BigDecimal;
import java.util.Locale;

import de.veldadex.kernel.banking.Decimal;
import de.veldadex.kernel.banking.Transaction;
import de.veldadex.kernel.banking.Value;

final class Transactions {
    private Transactions() {
    }

    static Decimal decimal(BigDecimal amount) {
        return new Decimal(amount.unscaledValue().longValueExact(), -amount.scale());
    }

    static BigDecimal amount(Value value) {
        if (value == null || value.getValue() == null) return BigDecimal.ZERO;
        return new BigDecimal(java.math.BigInteger.valueOf(value.getValue().getMantissa()), (int) -value.getValue().getExponent());
    }

    static boolean similar(Transaction a, Transaction b) {
        if (a == null || b == null) return false;
        if (amount(a.getValue()).compareTo(amount(b.getValue())) != 0) return false;
        String currencyA = a.getValue() == null ? null : a.getValue().getCurrency();
        String currencyB = b.getValue() == null ? null : b.getValue().getCurrency();
        if (currencyA == null ? currencyB != null : !currencyA.equals(currencyB)) return false;
        return normalized(a.getReason()).equals(normalized(b.getReason()));
    }

    private static String normalized(String text) {
        return text == null ? "" : text.replaceAll("[0-9\\s]+", " ").trim().toLowerCase(Locale.ROOT);
    }
}
