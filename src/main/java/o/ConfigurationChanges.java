/*
 * Plain mutable holder grouping a name and label with a DragAction.
 */
package o;

public class ConfigurationChanges
{
    public String name;
    public String label;
    public DragAction drag;
}
