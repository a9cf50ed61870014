/*
 * Declares an empty public class that holds no fields or methods.
 */
package tools777.igdownload.share;

public class Init {

}
