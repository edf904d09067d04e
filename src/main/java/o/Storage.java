/*
 * Component that stores a string and loads it back.
 */
package o;

public interface Storage extends Component {

    void store(String content);

    String load();
}
