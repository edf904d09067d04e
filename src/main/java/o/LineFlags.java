/*
 * Per-layout-line arrays that NumberedEditText fills: line-start flags and line numbers.
 */
package o;

public final class LineFlags {
    boolean[] lineBreaks;
    int[] lineNumbers;
}
