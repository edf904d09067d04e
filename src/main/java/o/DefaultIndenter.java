/*
 * Adds nothing of its own; all behavior comes from BaseIndenter.
 */
package o;

class DefaultIndenter extends BaseIndenter {}
