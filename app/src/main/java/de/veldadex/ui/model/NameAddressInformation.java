/*
 * Holds name and address data in serializable form, built through Builder. build() hands the
 * builder to the public constructor, which keeps nameField, streetField and category in public
 * final fields.
 */
package de.veldadex.ui.model;

import java.io.Serializable;

public class NameAddressInformation implements Serializable {
  public final String nameField;
  public final String streetField;
  /**
   * category is a whole FinancialCategoryViewModel, so serializing this object also serializes
   * that category's tree.
   */
  public final FinancialCategoryViewModel category;

  // name and zipCityField are collected by the builder but not kept here.
  public NameAddressInformation(Builder builder) {
    this.nameField = builder.nameField;
    this.streetField = builder.streetField;
    this.category = builder.category;
  }

  /**
   * All five values start null. Setters may be called in any order and repeatedly, and the last
   * value wins.
   */
  public static class Builder {
    private String zipCityField;
    private String nameField;
    private String streetField;
    private String name;
    private FinancialCategoryViewModel category;

    public Builder() {

    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder streetField(String streetField) {
      this.streetField = streetField;
      return this;
    }

    public Builder zipCityField(String zipCityField) {
      this.zipCityField = zipCityField;
      return this;
    }

    public Builder nameField(String nameField) {
      this.nameField = nameField;
      return this;
    }

    public Builder category(FinancialCategoryViewModel category) {
      this.category = category;
      return this;
    }

    public NameAddressInformation build() {
      return new NameAddressInformation(this);
    }
  }
}
