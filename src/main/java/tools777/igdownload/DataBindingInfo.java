/*
 * Declares an empty public class with no fields or methods.
 */
package tools777.igdownload;

public class DataBindingInfo {}
