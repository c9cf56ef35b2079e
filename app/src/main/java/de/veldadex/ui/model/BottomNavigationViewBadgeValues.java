/*
 * Carries three badge counts for the bottom navigation and is made through Builder, which starts
 * each count at zero. The Builder can also start from an existing value so one count can be
 * changed and a new value built. Equality and hashing compare all three counts, so two instances
 * with the same numbers are interchangeable in change checks or hash collections.
 */
package de.veldadex.ui.model;

import java.util.Objects;

public class BottomNavigationViewBadgeValues {
  /**
   * The count fields are public and not final, so a count changed after the object is stored in a
   * hash set or map alters its hash there.
   */
  public int accountsBadgeCount;
  public int contractsBadgeCount;
  public int messagesBadgeCount;

  @SuppressWarnings("all")
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || (Object)getClass() != o.getClass()) {
      return false;
    }
    BottomNavigationViewBadgeValues item = (BottomNavigationViewBadgeValues)o;
    return accountsBadgeCount == item.accountsBadgeCount && contractsBadgeCount == item.contractsBadgeCount && messagesBadgeCount == item.messagesBadgeCount;
  }

  @SuppressWarnings("all")
  @Override
  public int hashCode() {
    // Objects.hash over counts 1, 2, 3 gives 31*(31*(31*1+1)+2)+3 = 30817.
    return Objects.hash(accountsBadgeCount, contractsBadgeCount, messagesBadgeCount);
  }

  @Override
  public String toString() {
    // The text shows only the accounts and contracts counts, under labels ending in Value;
    // messagesBadgeCount is not printed.
    return "BottomNavigationViewBadgeValues{"
      + "accountsBadgeCountValue=" + ((Object)(accountsBadgeCount))
      + ", "
      + ("contractsBadgeCountValue=" + ((Object)(contractsBadgeCount)))
      + "}";
  }

  private BottomNavigationViewBadgeValues(Builder builder) {
    accountsBadgeCount = builder.accountsBadgeCount;
    contractsBadgeCount = builder.contractsBadgeCount;
    messagesBadgeCount = builder.messagesBadgeCount;
  }

  public static final class Builder {
    private int accountsBadgeCount = 0;
    private int contractsBadgeCount = 0;
    private int messagesBadgeCount = 0;

    public Builder accountsBadgeCount(int accountsBadgeCount) {
      this.accountsBadgeCount = accountsBadgeCount;
      return this;
    }

    public Builder contractsBadgeCount(int contractsBadgeCount) {
      this.contractsBadgeCount = contractsBadgeCount;
      return this;
    }

    public Builder messagesBadgeCount(int messagesBadgeCount) {
      this.messagesBadgeCount = messagesBadgeCount;
      return this;
    }

    public Builder() {
    }

    /**
     * Copies all three counts, so setting one and calling build() yields a value that is otherwise
     * identical to the source.
     */
    public Builder(BottomNavigationViewBadgeValues item) {
      accountsBadgeCount = item.accountsBadgeCount;
      contractsBadgeCount = item.contractsBadgeCount;
      messagesBadgeCount = item.messagesBadgeCount;
    }

    public BottomNavigationViewBadgeValues build() {
      return new BottomNavigationViewBadgeValues(this);
    }
  }
}
