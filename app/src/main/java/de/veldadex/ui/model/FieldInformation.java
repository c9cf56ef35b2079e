/*
 * Holds the input fields of a cancellation form in mutable, serializable form: a full list, a list
 * of custom parameters, and single name, street, zip-city and message fields. Plain setters and
 * getters read and write each one without checks, so any of them may be null. equals and hashCode
 * cover all six fields and treat null as equal only to null. A change made after the object is
 * placed in a hash-based collection therefore changes its hash.
 */
package de.veldadex.ui.model;

import de.veldadex.kernel.banking.InputField;

import java.io.Serializable;
import java.util.List;

public class FieldInformation implements Serializable {
  private List<InputField> allCancellationFields;
  private List<InputField> parameterCustomFields;
  private InputField nameField;
  private InputField streetField;
  private InputField zipCityField;
  private InputField messageField;

  public List<InputField> getAllCancellationFields() {
    return allCancellationFields;
  }

  public void setParameterCustomFields(List<InputField> parameterCustomFields) {
    this.parameterCustomFields = parameterCustomFields;
  }

  public InputField getNameField() {
    return nameField;
  }

  public List<InputField> getParameterCustomFields() {
    return parameterCustomFields;
  }

  public InputField getStreetField() {
    return streetField;
  }

  @SuppressWarnings("all")
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares against FieldInformation.class rather than getClass(). Any object whose runtime
    // class is a subclass is therefore unequal to everything except itself.
    if (o == null || FieldInformation.class != o.getClass()) {
      return false;
    }
    FieldInformation item = (FieldInformation)o;
    // The lists compare element by element, in order, using InputField.equals.
    if (allCancellationFields != null ? !allCancellationFields.equals(item.allCancellationFields) : item.allCancellationFields != null) {
      return false;
    }
    if (parameterCustomFields != null ? !parameterCustomFields.equals(item.parameterCustomFields) : item.parameterCustomFields != null) {
      return false;
    }
    if (nameField != null ? !nameField.equals(item.nameField) : item.nameField != null) {
      return false;
    }
    if (streetField != null ? !streetField.equals(item.streetField) : item.streetField != null) {
      return false;
    }
    if (zipCityField != null ? !zipCityField.equals(item.zipCityField) : item.zipCityField != null) {
      return false;
    }
    return messageField != null ? messageField.equals(item.messageField) : item.messageField == null;
  }

  public InputField getZipCityField() {
    return zipCityField;
  }

  @SuppressWarnings("all")
  @Override
  public int hashCode() {
    // Folds the fields in declaration order with multiplier 31, and a null adds 0. For example, if
    // only messageField is set, every earlier step stays 0 and the result is messageField's own
    // hash.
    int result = allCancellationFields != null ? allCancellationFields.hashCode() : 0;
    result = 31 * result + (parameterCustomFields != null ? parameterCustomFields.hashCode() : 0);
    result = 31 * result + (nameField != null ? nameField.hashCode() : 0);
    result = 31 * result + (streetField != null ? streetField.hashCode() : 0);
    result = 31 * result + (zipCityField != null ? zipCityField.hashCode() : 0);
    result = 31 * result + (messageField != null ? messageField.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints all six fields; unset ones appear as null.
    return "FieldInformation{"
      + "allCancellationFields=" + ((Object)(allCancellationFields))
      + ", "
      + ("parameterCustomFields=" + ((Object)(parameterCustomFields)))
      + ", "
      + ("nameField=" + ((Object)(nameField)))
      + ", "
      + ("streetField=" + ((Object)(streetField)))
      + ", "
      + ("zipCityField=" + ((Object)(zipCityField)))
      + ", "
      + ("messageField=" + ((Object)(messageField)))
      + "}";
  }

  /**
   * Stores the list as given, so later edits to it show up in getAllCancellationFields, equals and
   * hashCode.
   */
  public void setAllCancellationFields(List<InputField> fields) {
    this.allCancellationFields = fields;
  }

  public void setNameField(InputField field) {
    this.nameField = field;
  }

  public void setStreetField(InputField field) {
    this.streetField = field;
  }

  public void setZipCityField(InputField field) {
    this.zipCityField = field;
  }

  public void setMessageField(InputField field) {
    this.messageField = field;
  }

  public InputField getMessageField() {
    return messageField;
  }
}
