/*
 * Holds one display entry of a category report: titles, type, icon name and preformatted amount
 * and date text. It is built through Builder, whose build() forwards the six values to the private
 * constructor. Equality and hashing use only title, subtitle, type and iconName, so two reports
 * that differ only in amountText or dateText count as equal.
 */
package de.veldadex.ui.model;

import de.veldadex.kernel.banking.CategoryReportType;

import java.io.Serializable;
import java.util.Objects;

public class CategoryReport2 implements Serializable {
  private final String title;
  private final String subtitle;
  private final CategoryReportType type;
  private final String amountText;
  private final String iconName;
  private final String dateText;

  public String getTitle() {
    return title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public CategoryReportType getType() {
    return type;
  }

  public String getAmountText() {
    return amountText;
  }

  public String getDateText() {
    return dateText;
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
    CategoryReport2 item = (CategoryReport2)o;
    // type is compared by reference. The strings use Objects.equals, so two nulls match.
    return Objects.equals(title, item.title) && Objects.equals(subtitle, item.subtitle) && type == item.type && Objects.equals(iconName, item.iconName);
  }

  public String getIconName() {
    return iconName;
  }

  @SuppressWarnings("all")
  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal reports always share a hash code; changes to
    // amountText or dateText affect neither result.
    return Objects.hash(title, subtitle, type, iconName);
  }

  /**
   * Parameter order puts type and iconName before amountText, unlike the field order.
   */
  private CategoryReport2(String title, String subtitle, CategoryReportType type, String iconName, String amountText, String dateText) {
    this.title = title;
    this.subtitle = subtitle;
    this.type = type;
    this.amountText = amountText;
    this.iconName = iconName;
    this.dateText = dateText;
  }

  public static final class Builder {
    private String title;
    private String subtitle;
    private CategoryReportType type;
    private String iconName;
    private String amountText;
    private String dateText;

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder subtitle(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    public Builder type(CategoryReportType type) {
      this.type = type;
      return this;
    }

    public Builder amountText(String amountText) {
      this.amountText = amountText;
      return this;
    }

    public Builder dateText(String dateText) {
      this.dateText = dateText;
      return this;
    }

    public Builder iconName(String iconName) {
      this.iconName = iconName;
      return this;
    }

    public CategoryReport2 build() {
      // The argument order must match the constructor. iconName, amountText and dateText are all
      // Strings, so a swap would compile and silently mix them up.
      return new CategoryReport2(title, subtitle, type, iconName, amountText, dateText);
    }
  }
}
