/*
 * Empty type, passed as null only to select delegating constructor overloads.
 */
package addresselement.di;

final class SyntheticArgs {}
