/*
 * Declares an empty class in this package, with no fields or methods.
 */
package jpos.services;

public class PrintRotateData {
}
