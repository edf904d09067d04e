/*
 * Package-private OutputOption subclass that adds no members of its own.
 */
package o;

class OutputAsText extends OutputOption {
}
