// Stand-in for the native kernel's bank directory (FinBanks): bank servers can't be had, so the banks
// are the lines of a small list shipped in stubs/kernel/banks.tsv (or the file named by the system
// property standin.kernel.banks). Searches run on a thread and answer through the FinBanksDelegate.
package standin.kernel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import de.veldadex.kernel.banking.BankCardColor;
import de.veldadex.kernel.banking.BankCountry;
import de.veldadex.kernel.banking.BankDisplayParameter;
import de.veldadex.kernel.banking.BankParameter;
import de.veldadex.kernel.banking.BankParameterField;
import de.veldadex.kernel.banking.Credentials;
import de.veldadex.kernel.banking.FinBanksAPI;
import de.veldadex.kernel.banking.FinBanksDelegate;
import de.veldadex.kernel.banking.FinBanksSearchResult;
import de.veldadex.kernel.banking.KeyboardType;
import de.veldadex.kernel.banking.LoginID;
import de.veldadex.kernel.banking.LoginIDField;
import de.veldadex.kernel.banking.PromotedBankParameter;
import de.veldadex.kernel.banking.PromotedBanks;
import de.veldadex.kernel.banking.PromotedBanksGroup;

final class StandInFinBanks extends FinBanksAPI {
    /** The bank id of the login that holds the cash accounts (the app creates it with this id). */
    private static final String OFFLINE = "offline";
    private static final BankCardColor DEFAULT_COLOR = new BankCardColor(true, 0f, 0f, 0f, 0f);

    private final FinBanksDelegate delegate;
    private final List<FinBanksSearchResult> banks = new ArrayList<>();
    /** A bank's card colour by its id, from the list's optional fifth column (#RRGGBB). */
    private final Map<String, BankCardColor> colors = new LinkedHashMap<>();

    StandInFinBanks(FinBanksDelegate delegate) {
        this.delegate = delegate;
        for (String line : readList()) {
            String[] cells = line.split("\t");
            if (line.startsWith("#") || cells.length < 4) continue;
            banks.add(new FinBanksSearchResult(cells[0], cells[1], new BankCountry(cells[2], cells[3], ""), false));
            if (cells.length > 4 && cells[4].matches("#[0-9A-Fa-f]{6}")) {
                int rgb = Integer.parseInt(cells[4].substring(1), 16);
                colors.put(cells[0], new BankCardColor(false, rgb >> 16, (rgb >> 8) & 0xff, rgb & 0xff, 255));
            }
        }
    }

    static File settingFile(String property, String defaultPath) {
        String path = System.getProperty(property);
        if (path != null) return new File(path);
        File file = new File(defaultPath);
        return file.exists() ? file : new File("..", defaultPath);
    }

    private static List<String> readList() {
        try {
            return Files.readAllLines(settingFile("standin.kernel.banks", "stubs/kernel/banks.tsv").toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    private FinBanksSearchResult bank(String bankID) {
        for (FinBanksSearchResult bank : banks) {
            if (bank.getBankID().equals(bankID)) return bank;
        }
        return null;
    }

    @Override
    public ArrayList<BankCountry> availableCountries() {
        Map<String, BankCountry> countries = new LinkedHashMap<>();
        for (FinBanksSearchResult bank : banks) countries.putIfAbsent(bank.getBankCountry().getCountryCode(), bank.getBankCountry());
        return new ArrayList<>(countries.values());
    }

    @Override
    public ArrayList<BankParameterField> defaultTransactionFields() {
        return new ArrayList<>();
    }

    @Override
    public BankDisplayParameter displayParameterForBankID(String bankID) {
        FinBanksSearchResult bank = bank(bankID);
        if (OFFLINE.equals(bankID)) return new BankDisplayParameter("", DEFAULT_COLOR, DEFAULT_COLOR, "Cash");
        return bank == null ? null : new BankDisplayParameter("", DEFAULT_COLOR, colors.getOrDefault(bankID, DEFAULT_COLOR), bank.getBankName());
    }

    /** Every listed bank logs in with one login name and a password; the offline login has no fields. */
    @Override
    public BankParameter parameterForBankID(String bankID) {
        if (OFFLINE.equals(bankID)) {
            return new BankParameter(OFFLINE, "Cash", new LoginID(new ArrayList<>(), ""), null, "", "",
                    KeyboardType.ASCIICAPABLE, new ArrayList<>(), new ArrayList<>(), false, true, false);
        }
        FinBanksSearchResult bank = bank(bankID);
        if (bank == null) return null;
        ArrayList<LoginIDField> fields = new ArrayList<>();
        fields.add(new LoginIDField("Login ID", KeyboardType.ASCIICAPABLE, 1, 64));
        return new BankParameter(bank.getBankID(), bank.getBankName(), new LoginID(fields, ""), null, "", "PIN",
                KeyboardType.ASCIICAPABLE, new ArrayList<>(), new ArrayList<>(), false, false, false);
    }

    /** No bank is promoted: the groups are empty. */
    @Override
    public PromotedBanks promotedBanks() {
        return new PromotedBanks() {
            @Override
            public PromotedBanksGroup groupForBankID(String bankID) {
                return null;
            }

            @Override
            public PromotedBanksGroup newIntegrations() {
                return emptyGroup("newIntegrations");
            }

            @Override
            public ArrayList<PromotedBanksGroup> productGroups() {
                return new ArrayList<>();
            }

            @Override
            public PromotedBanksGroup topPicks() {
                return emptyGroup("topPicks");
            }
        };
    }

    private static PromotedBanksGroup emptyGroup(String id) {
        return new PromotedBanksGroup() {
            @Override
            public String id() {
                return id;
            }

            @Override
            public String title() {
                return id;
            }

            @Override
            public boolean isOfflineGroup() {
                return false;
            }

            @Override
            public ArrayList<PromotedBankParameter> banks(String search) {
                return new ArrayList<>();
            }
        };
    }

    /** No QR code format is known: nothing is read. */
    @Override
    public Credentials readQRCodeCredentials(String content, String passcode) {
        return null;
    }

    /** The app hands in its search term (a bank code's start or a part of the name) and the chosen country code:
     *  the banks of that country are the local results, those of other countries the global ones. */
    @Override
    public void searchBanks(String searchTerm, String countryCode) {
        String term = searchTerm == null ? "" : searchTerm.trim().toLowerCase(Locale.ROOT);
        Thread thread = new Thread(() -> {
            ArrayList<FinBanksSearchResult> local = new ArrayList<>();
            ArrayList<FinBanksSearchResult> global = new ArrayList<>();
            for (FinBanksSearchResult bank : banks) {
                if (!bank.getBankID().startsWith(term) && !bank.getBankName().toLowerCase(Locale.ROOT).contains(term)) continue;
                (bank.getBankCountry().getCountryCode().equals(countryCode) ? local : global).add(bank);
            }
            delegate.searchBanksDidFinish(searchTerm, countryCode, local, global);
        }, "finbanks-search");
        thread.setDaemon(true);
        thread.start();
    }
}
