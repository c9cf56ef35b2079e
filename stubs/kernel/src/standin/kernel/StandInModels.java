// Models of the banking kernel stand-in for members the app needs an object from: the wallet of the
// add-account screen (one product group, the offline one that leads to cash accounts; no promoted banks, no
// pending logins: the kernel's lists are not known here) and
// the currency converter (the exchange rate server can't be had: its rates are read from a rates file that the
// tester writes, system property standin.kernel.rates, default stubs/kernel/rates.json:
//   {"source": {"id": "ecb", "name": "Reference rates", "url": "https://...", "date": "2024-05-02"}, "rates": {"USD": "0.93"}}
// (the price of one unit of each currency in euro, as the app shows a rate; without the file: no rates).
package standin.kernel;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.veldadex.kernel.banking.CurrencyConverterModel;
import de.veldadex.kernel.banking.ExchangeRate;
import de.veldadex.kernel.banking.ExchangeRates;
import de.veldadex.kernel.banking.ExchangeRatesDataSource;
import de.veldadex.kernel.banking.LoginWithDisplayParameter;
import de.veldadex.kernel.banking.PromotedBankParameter;
import de.veldadex.kernel.banking.PromotedBanksGroup;
import de.veldadex.kernel.banking.Value;
import de.veldadex.kernel.banking.WalletModel;
import de.veldadex.kernel.banking.WalletPendingLogins;
import de.veldadex.kernel.banking.WalletProductGroup;

final class StandInModels {
    private StandInModels() {
    }

    static WalletModel wallet() {
        return new WalletModel() {
            @Override
            public String productGroupsTitle() {
                return "BK_WalletProductGroups";
            }

            @Override
            public ArrayList<WalletProductGroup> productGroups() {
                ArrayList<WalletProductGroup> groups = new ArrayList<>();
                groups.add(group("offline", true));
                return groups;
            }

            @Override
            public WalletPendingLogins pendingLogins() {
                return new WalletPendingLogins() {
                    @Override
                    public String title() {
                        return "BK_WalletPendingLogins";
                    }

                    @Override
                    public ArrayList<LoginWithDisplayParameter> logins() {
                        return new ArrayList<>();
                    }
                };
            }

            @Override
            public WalletProductGroup topPicks() {
                return group("topPicks", false);
            }

            @Override
            public WalletProductGroup newIntegrations() {
                return group("newIntegrations", false);
            }
        };
    }

    private static WalletProductGroup group(String identifier, boolean offline) {
        return new WalletProductGroup() {
            @Override
            public String title() {
                return identifier;
            }

            @Override
            public String identifier() {
                return identifier;
            }

            @Override
            public String groupHash() {
                return identifier;
            }

            @Override
            public PromotedBanksGroup promotedBanks() {
                return new PromotedBanksGroup() {
                    @Override
                    public String id() {
                        return identifier;
                    }

                    @Override
                    public String title() {
                        return identifier;
                    }

                    @Override
                    public boolean isOfflineGroup() {
                        return offline;
                    }

                    @Override
                    public ArrayList<PromotedBankParameter> banks(String search) {
                        return new ArrayList<>();
                    }
                };
            }
        };
    }

    static CurrencyConverterModel currencyConverter() {
        return new CurrencyConverterModel() {
            private JsonObject rates = readRates();

            /** The value in euro, at the rate of its own currency; none without a rate. */
            @Override
            public Value convert(Value value) {
                JsonObject byCurrency = rates.has("rates") ? rates.getAsJsonObject("rates") : new JsonObject();
                if (value == null || !byCurrency.has(value.getCurrency())) return null;
                BigDecimal rate = new BigDecimal(byCurrency.get(value.getCurrency()).getAsString());
                BigDecimal converted = Transactions.amount(value).multiply(rate).setScale(2, RoundingMode.HALF_UP);
                return new Value(Transactions.decimal(converted), "EUR");
            }

            @Override
            public ExchangeRates exchangeRates() {
                ArrayList<ExchangeRate> list = new ArrayList<>();
                ArrayList<ExchangeRatesDataSource> sources = new ArrayList<>();
                if (rates.has("rates")) {
                    for (Map.Entry<String, JsonElement> rate : rates.getAsJsonObject("rates").entrySet()) {
                        list.add(new ExchangeRate(new Value(Transactions.decimal(new BigDecimal(rate.getValue().getAsString())), rate.getKey())));
                    }
                }
                if (rates.has("source")) {
                    JsonObject source = rates.getAsJsonObject("source");
                    sources.add(new ExchangeRatesDataSource(source.get("id").getAsString(), source.get("name").getAsString(),
                            source.get("url").getAsString(), date(source.get("date").getAsString())));
                }
                return new ExchangeRates(list, sources);
            }

            /** The rates read again from the file. */
            @Override
            public ExchangeRates refreshRates() {
                rates = readRates();
                return exchangeRates();
            }
        };
    }

    private static JsonObject readRates() {
        java.io.File file = StandInFinBanks.settingFile("standin.kernel.rates", "stubs/kernel/rates.json");
        if (!file.isFile()) return new JsonObject();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException("The rates file can't be read: " + file, e);
        }
    }

    private static java.util.Date date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(text);
        } catch (ParseException e) {
            throw new RuntimeException("The rates file has a date that is not yyyy-MM-dd: " + text, e);
        }
    }
}
