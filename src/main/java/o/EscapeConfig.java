/*
 * Marker type that adds nothing to ConfigBuilder beyond a distinct name.
 */
package o;

public interface EscapeConfig extends ConfigBuilder
{
}
