package de.veldadex.ui.model;

// Ordinal lookup table used by switch statements over ContactType.
public final class ContactTypeSwitchMap {
  public static final int[] $SwitchMap$de$veldadex$ui$model$ContactType = new int[InputType.values().length];

  static {
    // Any constant not set here keeps the array default of 0, so a switch over it falls to its
    // default branch.
    $SwitchMap$de$veldadex$ui$model$ContactType[InputType.EMAIL.ordinal()] = 1;
  }
}
