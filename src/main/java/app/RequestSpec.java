/*
 * Builds a description string from name/value entries. create() registers a factory that resolves
 * every NamedValue in the container and takes the NamedValueRegistry singleton. The constructor
 * formats the resolved set once. getDescription reads the registry again on each call, so entries
 * added to it later still appear after a space.
 */
package app;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public final class RequestSpec implements DescriptionProvider {
    private final String description;
    private final NamedValueRegistry positions;

    private RequestSpec(Set<NamedValue> set, NamedValueRegistry result) {
        this.description = format(set);
        this.positions = result;
    }

    @Override
    public final String getDescription() {
        if (this.positions.getValues().isEmpty()) {
            return this.description;
        }
        return this.description + ' ' + format(this.positions.getValues());
    }

    /** Joins the entries as "name/value", separated by spaces. */
    private static String format(Set<NamedValue> set) {
        // Entries a/1 and b/2 give "a/1 b/2", and an empty set gives an empty string; the order
        // follows the set's iterator.
        StringBuilder b = new StringBuilder();
        Iterator<NamedValue> it = set.iterator();
        while (it.hasNext()) {
            NamedValue format = it.next();
            b.append(format.getName());
            b.append('/');
            b.append(format.getValue());
            if (it.hasNext()) {
                b.append(' ');
            }
        }
        return b.toString();
    }

    public static ComponentSpec<DescriptionProvider> create() {
        ComponentSpec.Builder<DescriptionProvider> builder = new ComponentSpec.Builder<>(DescriptionProvider.class, new Class[0], (byte) 0)
                .add(new DependencySpec(NamedValue.class, 2, 0));
        ComponentFactory factory = container -> new RequestSpec(container.resolveSet(NamedValue.class),
                NamedValueRegistry.getInstance());
        Objects.requireNonNull(factory, "Null factory");
        builder.factory = factory;
        return builder.build();
    }
}
