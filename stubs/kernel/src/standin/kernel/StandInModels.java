// Models of the banking kernel stand-in for members the app needs an object from: the wallet of the
// add-account screen (one product group, the offline one that leads to cash accounts; no promoted banks, no
// pending logins: the kernel's lists are not known here) and
// the currency converter (no exchange rate source can be had: no rates, nothing converted).
package standin.kernel;

import java.util.ArrayList;

import de.veldadex.kernel.banking.CurrencyConverterModel;
import de.veldadex.kernel.banking.ExchangeRates;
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
            @Override
            public Value convert(Value value) {
                return null;
            }

            @Override
            public ExchangeRates exchangeRates() {
                return new ExchangeRates(new ArrayList<>(), new ArrayList<>());
            }

            @Override
            public ExchangeRates refreshRates() {
                return exchangeRates();
            }
        };
    }
}
