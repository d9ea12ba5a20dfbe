/*
 * Declares an empty class with no fields or methods.
 */
package util.d.dd;

public class KeySize {
}
