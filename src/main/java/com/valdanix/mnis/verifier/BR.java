/*
 * Holds the one binding-variable id, _all, numbered zero.
 */
package com.valdanix.mnis.verifier;

public class BR {
  public static final int _all = 0;
}
