package com.valdanix.mnis.verifier;

/**
 * Dummy class to trigger data binding class generation
 */
public class DataBindingTriggerClass {
}
