/*
 * Abstract subclass of FontFamily that adds no members of its own.
 */
package o

abstract class TextStyleBase : FontFamily() {

}
