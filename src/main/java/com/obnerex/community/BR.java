package com.obnerex.community;

/**
 * a collection of the value of {@link androidx.databinding.Bindable} variables.
 */
public class BR {
  /**
   * Values 0 to 5 must match the names in DataBinderMapperImpl.InnerBrLookup.
   */
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int item = 2;

  public static final int navigator = 3;

  public static final int scene = 4;

  public static final int viewModel = 5;
}
