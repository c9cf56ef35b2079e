package com.norvonor.veldadex.android;

/** Binding variable ids, as the data-binding compiler generates them; the numbers are those the binding classes pass. */
public class BR {
  public static final int _all = 0;
  public static final int item = 1;
  public static final int selected = 2;
  public static final int group = 4;
  public static final int model = 8;
  public static final int tagReport = 8;
  public static final int reportPeriod = 9;
  public static final int data = 11;
  public static final int userName = 13;
}
