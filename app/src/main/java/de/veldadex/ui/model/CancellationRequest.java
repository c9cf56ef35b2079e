/*
 * Carries the inputs of a contract cancellation as a serializable object with public final fields.
 * The Builder collects values through chained setters, and build() passes the builder to the
 * constructor, which copies every field. A second Builder constructor starts from an existing
 * request, so one field can be changed and a new request built while the original stays untouched.
 */
package de.veldadex.ui.model;

import java.io.Serializable;

public class CancellationRequest implements Serializable {
  /**
   * Selects whether the request covers every contract or a single one. The type field has no
   * default and stays null unless set.
   */
  public enum CancellationType {
    ALL_CONTRACTS_CANCELLATIONS,
    SINGLE_CONTRACT_CANCELLATION
  }

  public final boolean notifyCustomer;
  public final boolean immediate;
  public final String note;
  public final CancellationType type;
  public final NameAddressInformation fieldInformation;
  public final AccountAliasInfo address;
  public final String signature;
  public final String contractNumber;
  public final String referenceCode;
  public final String subject;
  public final String reason;
  public final String iban;

  /**
   * The constructor is public, so new CancellationRequest(builder) behaves like builder.build().
   * Setter calls on the builder afterwards do not affect requests already built.
   */
  public CancellationRequest(Builder builder) {
    this.contractNumber = builder.contractNumber;
    this.reason = builder.reason;
    this.notifyCustomer = builder.notifyCustomer;
    this.immediate = builder.immediate;
    this.address = builder.address;
    this.fieldInformation = builder.fieldInformation;
    this.iban = builder.iban;
    this.note = builder.note;
    this.signature = builder.signature;
    this.subject = builder.subject;
    this.referenceCode = builder.referenceCode;
    this.type = builder.type;
  }

  public static class Builder {
    private String contractNumber;
    private String note;
    private boolean notifyCustomer;
    /**
     * The explicit false equals the Java default for boolean, as does notifyCustomer's implicit
     * false. Every String and reference field starts as null.
     */
    private boolean immediate = false;
    private String reason;
    private AccountAliasInfo address;
    private NameAddressInformation fieldInformation;
    private String iban;
    private String signature;
    private String subject;
    private String referenceCode;
    private CancellationType type;

    public Builder() {

    }

    /**
     * Copies all twelve fields. References such as address and fieldInformation are assigned, not
     * duplicated, so both requests point at the same objects.
     */
    public Builder(CancellationRequest basis) {
      this.contractNumber = basis.contractNumber;
      this.reason = basis.reason;
      this.notifyCustomer = basis.notifyCustomer;
      this.immediate = basis.immediate;
      this.address = basis.address;
      this.fieldInformation = basis.fieldInformation;
      this.iban = basis.iban;
      this.note = basis.note;
      this.signature = basis.signature;
      this.subject = basis.subject;
      this.referenceCode = basis.referenceCode;
      this.type = basis.type;
    }

    public Builder contractNumber(String contractNumber) {
      this.contractNumber = contractNumber;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    public Builder notifyCustomer(boolean notifyCustomer) {
      this.notifyCustomer = notifyCustomer;
      return this;
    }

    public Builder immediate(boolean enabled) {
      this.immediate = enabled;
      return this;
    }

    public Builder address(AccountAliasInfo address) {
      this.address = address;
      return this;
    }

    public Builder fieldInformation(NameAddressInformation fieldInformation) {
      this.fieldInformation = fieldInformation;
      return this;
    }

    public Builder iban(String iban) {
      this.iban = iban;
      return this;
    }

    public Builder note(String note) {
      this.note = note;
      return this;
    }

    public Builder signature(String signature) {
      this.signature = signature;
      return this;
    }

    public Builder subject(String subject) {
      this.subject = subject;
      return this;
    }

    public Builder referenceCode(String referenceCode) {
      this.referenceCode = referenceCode;
      return this;
    }

    /**
     * Accepts either CancellationType value, or null to leave the type unset.
     */
    public Builder type(CancellationType allContracts) {
      this.type = allContracts;
      return this;
    }

    public CancellationRequest build() {
      return new CancellationRequest(this);
    }
  }
}
