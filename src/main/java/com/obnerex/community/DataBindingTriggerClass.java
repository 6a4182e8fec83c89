package com.obnerex.community;

/**
 * A place holder for triggering annotation processors.
 */
@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
