package de.veldadex.ui.view.balancereport;

/**
 * What the balance chart shows for one data point: the balance and its date and amount as the
 * kernel formatted them.
 */
public class BalanceDisplayData {

    private final double value;
    private final String dateText;
    private final String balanceText;

    public BalanceDisplayData(double value, String dateText, String balanceText) {
        this.value = value;
        this.dateText = dateText;
        this.balanceText = balanceText;
    }

    public double getValue() {
        return value;
    }

    public double getBalance() {
        return value;
    }

    public String getDateText() {
        return dateText;
    }

    public String getBalanceText() {
        return balanceText;
    }
}
