/*
 * Declares an empty class with no fields or methods.
 */
package dashboard.cutting;

public class Test {
}
