/*
 * Describes one financial category for display as a serializable view model. It holds text, flags,
 * recurrences, a renewal type and sub-categories of the same type, so categories form a tree.
 * Instances come only from Builder because the constructor is private, and build() copies each
 * builder field once. Equality and hashing cover all thirteen fields and recurse into
 * subCategories, so comparing or hashing a category walks its whole subtree.
 */
package de.veldadex.ui.model;

import de.veldadex.ui.model.recurrence.ContractRenewalType;
import de.veldadex.ui.model.recurrence.FinancialRecurrence;
import de.veldadex.ui.model.recurrence.TextTriple;

import java.io.Serializable;
import java.util.ArrayList;

public class FinancialCategoryViewModel implements Serializable {

  public final String name;
  public final TextTriple affiliate;
  public final String parentCategoryName;
  public final String parentCategoryIdentifier;
  /**
   * final fixes which list is held, not what it contains. The lists handed to the builder are kept
   * as the same objects, so editing them later changes this model's equals and hashCode.
   */
  public final ArrayList<FinancialCategoryViewModel> subCategories;
  public final boolean positiveValue;
  public final boolean showsTransactionPicker;
  public final ArrayList<FinancialRecurrence> recurrences;
  public final String icon;
  public final String identifier;
  public final String requestedName;
  public final ContractRenewalType finalDateType;
  public final boolean userShouldProvideCategoryFeedback;

  public String getIcon() {
    return icon;
  }

  public String getName() {
    return name;
  }

  public ArrayList<FinancialRecurrence> getRecurrences() {
    return recurrences;
  }

  @SuppressWarnings("all")
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || (Object)getClass() != o.getClass()) {
      return false;
    }
    FinancialCategoryViewModel item = (FinancialCategoryViewModel)o;
    // The three boolean flags are checked first; any mismatch returns before the string and list
    // comparisons run.
    if (positiveValue != item.positiveValue) {
      return false;
    }
    if (showsTransactionPicker != item.showsTransactionPicker) {
      return false;
    }
    if (userShouldProvideCategoryFeedback != item.userShouldProvideCategoryFeedback) {
      return false;
    }
    if (identifier != null ? !identifier.equals(item.identifier) : item.identifier != null) {
      return false;
    }
    if (icon != null ? !icon.equals(item.icon) : item.icon != null) {
      return false;
    }
    if (name != null ? !name.equals(item.name) : item.name != null) {
      return false;
    }
    // Compares elements with FinancialRecurrence.equals, in list order. A null list and an empty
    // list are not equal.
    if (recurrences != null ? !recurrences.equals(item.recurrences) : item.recurrences != null) {
      return false;
    }
    // finalDateType is compared by reference, so two nulls match.
    if (finalDateType != item.finalDateType) {
      return false;
    }
    if (affiliate != null ? !affiliate.equals(item.affiliate) : item.affiliate != null) {
      return false;
    }
    if (parentCategoryIdentifier != null ? !parentCategoryIdentifier.equals(item.parentCategoryIdentifier) : item.parentCategoryIdentifier != null) {
      return false;
    }
    if (parentCategoryName != null ? !parentCategoryName.equals(item.parentCategoryName) : item.parentCategoryName != null) {
      return false;
    }
    // Each sub-category is compared with this same method, so the call depth follows the depth of
    // the category tree.
    if (subCategories != null ? !subCategories.equals(item.subCategories) : item.subCategories != null) {
      return false;
    }
    return requestedName != null ? requestedName.equals(item.requestedName) : item.requestedName == null;
  }

  @SuppressWarnings("all")
  @Override
  public int hashCode() {
    // Starts from identifier and folds each field with multiplier 31; a null adds 0 and a boolean
    // adds 1 or 0. For example, if only positiveValue is true, the step for that flag gives 1. The
    // eight later steps then multiply it by 31^8 = 852891037441, which wraps in int arithmetic to
    // -1807454463.
    int result = identifier != null ? identifier.hashCode() : 0;
    result = 31 * result + (icon != null ? icon.hashCode() : 0);
    result = 31 * result + (name != null ? name.hashCode() : 0);
    // An ArrayList hash depends on element order, so the same recurrences in a different order
    // usually hash differently.
    result = 31 * result + (recurrences != null ? recurrences.hashCode() : 0);
    result = 31 * result + (positiveValue ? 1 : 0);
    result = 31 * result + (finalDateType != null ? finalDateType.hashCode() : 0);
    result = 31 * result + (showsTransactionPicker ? 1 : 0);
    result = 31 * result + (affiliate != null ? affiliate.hashCode() : 0);
    result = 31 * result + (userShouldProvideCategoryFeedback ? 1 : 0);
    result = 31 * result + (parentCategoryIdentifier != null ? parentCategoryIdentifier.hashCode() : 0);
    result = 31 * result + (parentCategoryName != null ? parentCategoryName.hashCode() : 0);
    // Hashing a sub-category calls this method on it, so the hash covers the entire subtree.
    result = 31 * result + (subCategories != null ? subCategories.hashCode() : 0);
    result = 31 * result + (requestedName != null ? requestedName.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Strings are wrapped in single quotes, and nested categories print through this same method,
    // so the whole tree appears in the text.
    return "FinancialCategoryViewModel{"
      + "identifier='" + identifier + "'"
      + ", "
      + ("icon='" + icon + "'")
      + ", "
      + ("name='" + name + "'")
      + ", "
      + ("recurrences=" + ((Object)(recurrences)))
      + ", "
      + ("positiveValue=" + positiveValue)
      + ", "
      + ("finalDateType=" + ((Object)(finalDateType)))
      + ", "
      + ("showsTransactionPicker=" + showsTransactionPicker)
      + ", "
      + ("affiliate=" + ((Object)(affiliate)))
      + ", "
      + ("userShouldProvideCategoryFeedback=" + userShouldProvideCategoryFeedback)
      + ", "
      + ("parentCategoryIdentifier='" + parentCategoryIdentifier + "'")
      + ", "
      + ("parentCategoryName='" + parentCategoryName + "'")
      + ", "
      + ("subCategories=" + ((Object)(subCategories)))
      + ", "
      + ("requestedName='" + requestedName + "'")
      + "}";
  }

  /**
   * Copies every builder field. Setter calls on the builder after build() leave this model alone,
   * though the two lists stay shared with whatever the builder was given.
   */
  private FinancialCategoryViewModel(Builder builder) {
    identifier = builder.identifier;
    icon = builder.icon;
    name = builder.name;
    recurrences = builder.recurrences;
    positiveValue = builder.positiveValue;
    finalDateType = builder.finalDateType;
    showsTransactionPicker = builder.showsTransactionPicker;
    affiliate = builder.affiliate;
    userShouldProvideCategoryFeedback = builder.userShouldProvideCategoryFeedback;
    parentCategoryIdentifier = builder.parentCategoryIdentifier;
    parentCategoryName = builder.parentCategoryName;
    subCategories = builder.subCategories;
    requestedName = builder.requestedName;
  }

  /**
   * Every reference starts null and every flag starts false. build() checks nothing, so a model
   * with a null name or identifier can be built.
   */
  public static final class Builder {
    private String identifier;
    private String icon;
    private String name;
    private ArrayList<FinancialRecurrence> recurrences;
    private boolean positiveValue;
    private ContractRenewalType finalDateType;
    private boolean showsTransactionPicker;
    private TextTriple affiliate;
    private boolean userShouldProvideCategoryFeedback;
    private String parentCategoryIdentifier;
    private String parentCategoryName;
    private ArrayList<FinancialCategoryViewModel> subCategories;
    private String requestedName;

    public Builder identifier(String identifier) {
      this.identifier = identifier;
      return this;
    }

    public Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder recurrences(ArrayList<FinancialRecurrence> recurrences) {
      this.recurrences = recurrences;
      return this;
    }

    public Builder positiveValue(boolean positiveValue) {
      this.positiveValue = positiveValue;
      return this;
    }

    public Builder finalDateType(ContractRenewalType finalDateType) {
      this.finalDateType = finalDateType;
      return this;
    }

    public Builder showsTransactionPicker(boolean showsTransactionPicker) {
      this.showsTransactionPicker = showsTransactionPicker;
      return this;
    }

    public Builder affiliate(TextTriple affiliate) {
      this.affiliate = affiliate;
      return this;
    }

    public Builder userShouldProvideCategoryFeedback(boolean userShouldProvideCategoryFeedback
    ) {
      this.userShouldProvideCategoryFeedback = userShouldProvideCategoryFeedback;
      return this;
    }

    public Builder parentCategoryIdentifier(String parentCategoryIdentifier) {
      this.parentCategoryIdentifier = parentCategoryIdentifier;
      return this;
    }

    public Builder parentCategoryName(String parentCategoryName) {
      this.parentCategoryName = parentCategoryName;
      return this;
    }

    /**
     * Entries may carry their own sub-categories, to any depth.
     */
    public Builder subCategories(ArrayList<FinancialCategoryViewModel> subCategories) {
      this.subCategories = subCategories;
      return this;
    }

    public Builder requestedName(String requestedName) {
      this.requestedName = requestedName;
      return this;
    }

    public FinancialCategoryViewModel build() {
      return new FinancialCategoryViewModel(this);
    }
  }
}
