/*
 * An empty class with no fields and no methods, so there is nothing to call or configure on it.
 */
package utiles;

public class ConnectionClass {
}
