/*
 * Holds a name and an integer, shown by toString as "name:value"; for example, "x" and 3 give
 * "x:3".
 */
package o;

public final class StringIntPair implements Identifiable {
    private int value;
    private String name;

    public StringIntPair(String name, int value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final String toString() {
        return new StringBuffer().append(this.name).append(":").append(this.value).toString();
    }
}
