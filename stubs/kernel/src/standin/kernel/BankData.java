// Stand-in for the banks' servers, which can't be had: the logins, accounts and transactions a bank
// would answer with are read from a bank data file that the tester writes (system property
// standin.kernel.bankdata, default stubs/kernel/bankdata.json; the README shows its form). Nothing
// is made up: a bank without an entry in the file knows no login.
package standin.kernel;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class BankData {
    static final class BankLogin {
        String bankID, bankName, loginID, password, tan;
        /** A question the bank asks when the login is added, and the answer it takes; none when empty. */
        String question, answer;
        final List<BankAccount> accounts = new ArrayList<>();
        /** The bank's help links for this login's accounts (title, link); none when the entry has no "helpNews". */
        final List<String[]> helpNews = new ArrayList<>();

        /** The kernel object id of the login: stable, so later syncs find the same entry. */
        String kernelObjectID() {
            return "login-" + bankID + "-" + loginID;
        }
    }

    static final class BankAccount {
        String id, productName, ownerName, iban, currency;
        BigDecimal balance;
        final ArrayList<String> capabilities = new ArrayList<>();
        final List<BankTransaction> transactions = new ArrayList<>();
        final List<BankShare> shares = new ArrayList<>();
    }

    /** A holding of a securities account, in the account's currency. */
    static final class BankShare {
        String name, isin, market;
        BigDecimal quantity, price, buyingPrice;
        Date priceDate, buyingDate;
    }

    static final class BankTransaction {
        String id, reason, counterparty;
        Date date, valuta;
        BigDecimal amount;
        /** The ids of the automatic categories that the kernel's categorization would give it. */
        final ArrayList<String> automaticCategories = new ArrayList<>();
    }

    private BankData() {
    }

    static File file() {
        return StandInFinBanks.settingFile("standin.kernel.bankdata", "stubs/kernel/bankdata.json");
    }

    static List<BankLogin> read() {
        List<BankLogin> logins = new ArrayList<>();
        File file = file();
        if (!file.isFile()) return logins;
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException("The bank data file can't be read: " + file, e);
        }
        for (JsonElement loginElement : array(root, "logins")) {
            JsonObject l = loginElement.getAsJsonObject();
            BankLogin login = new BankLogin();
            login.bankID = text(l, "bankID");
            login.bankName = text(l, "bankName");
            login.loginID = text(l, "loginID");
            login.password = text(l, "password");
            login.tan = text(l, "tan");
            login.question = text(l, "question");
            login.answer = text(l, "answer");
            for (JsonElement news : array(l, "helpNews")) {
                login.helpNews.add(new String[] {text(news.getAsJsonObject(), "title"), text(news.getAsJsonObject(), "link")});
            }
            for (JsonElement accountElement : array(l, "accounts")) {
                JsonObject a = accountElement.getAsJsonObject();
                BankAccount account = new BankAccount();
                account.id = text(a, "id");
                account.productName = text(a, "productName");
                account.ownerName = text(a, "ownerName");
                account.iban = text(a, "iban");
                account.currency = text(a, "currency");
                account.balance = a.has("balance") ? new BigDecimal(text(a, "balance")) : null;
                for (JsonElement capability : array(a, "capabilities")) account.capabilities.add(capability.getAsString());
                for (JsonElement transactionElement : array(a, "transactions")) {
                    JsonObject t = transactionElement.getAsJsonObject();
                    BankTransaction transaction = new BankTransaction();
                    transaction.id = text(t, "id");
                    transaction.reason = text(t, "reason");
                    transaction.counterparty = text(t, "counterparty");
                    transaction.amount = new BigDecimal(text(t, "amount"));
                    transaction.date = date(text(t, "date"));
                    transaction.valuta = t.has("valuta") ? date(text(t, "valuta")) : transaction.date;
                    for (JsonElement category : array(t, "automaticCategories")) transaction.automaticCategories.add(category.getAsString());
                    account.transactions.add(transaction);
                }
                for (JsonElement shareElement : array(a, "shares")) {
                    JsonObject h = shareElement.getAsJsonObject();
                    BankShare share = new BankShare();
                    share.name = text(h, "name");
                    share.isin = text(h, "isin");
                    share.market = text(h, "market");
                    share.quantity = new BigDecimal(text(h, "quantity"));
                    share.price = new BigDecimal(text(h, "price"));
                    share.buyingPrice = new BigDecimal(text(h, "buyingPrice"));
                    share.priceDate = date(text(h, "priceDate"));
                    share.buyingDate = date(text(h, "buyingDate"));
                    account.shares.add(share);
                }
                login.accounts.add(account);
            }
            logins.add(login);
        }
        return logins;
    }

    static BankLogin find(String kernelObjectID) {
        for (BankLogin login : read()) {
            if (login.kernelObjectID().equals(kernelObjectID)) return login;
        }
        return null;
    }

    static BankLogin find(String bankID, String loginID) {
        for (BankLogin login : read()) {
            if (login.bankID.equals(bankID) && login.loginID.equals(loginID)) return login;
        }
        return null;
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static Date date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(text);
        } catch (ParseException e) {
            throw new RuntimeException("The bank data file has a date that is not yyyy-MM-dd: " + text, e);
        }
    }
}
